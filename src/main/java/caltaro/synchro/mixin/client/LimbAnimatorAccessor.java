/*
 * Mixin accessor interface that lets other code read and overwrite three float fields of
 * class_8080 (field_42111, field_42110, field_42109) directly.
 */
package caltaro.synchro.mixin.client;

import net.minecraft.class_8080;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_8080.class)
public interface LimbAnimatorAccessor {

    @Accessor("field_42111") float getPos();
    @Accessor("field_42111") void setPos(float pos);

    @Accessor("field_42110") float getSpeed();
    @Accessor("field_42110") void setSpeed(float speed);

    @Accessor("field_42109") float getPrevSpeed();
    @Accessor("field_42109") void setPrevSpeed(float prevSpeed);
}
