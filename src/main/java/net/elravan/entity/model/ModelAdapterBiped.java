/*
 * Holds an entity class, a name and a shadow size, all fixed at construction, and leaves
 * subclasses to build a model and a renderer. The renderer factory takes the shadow size as an
 * argument and does not read the field.
 */
package net.elravan.entity.model;

import unnamed.ModelBase;

public abstract class ModelAdapterBiped {
    private final Class<?> entityClass;
    private final String name;
    private final float shadowSize;

    public ModelAdapterBiped(Class<?> entityClass, String name, float shadowSize) {
        this.entityClass = entityClass;
        this.name = name;
        this.shadowSize = shadowSize;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public String getName() {
        return name;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public abstract ModelBase makeModel();

    public abstract IEntityRenderer makeEntityRender(ModelBase modelBase, float shadowSize);
}
