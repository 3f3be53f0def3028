/*
 * Marker type with no methods, returned by the adapters' renderer factories.
 */
package net.elravan.entity.model;

public interface IEntityRenderer {
}
