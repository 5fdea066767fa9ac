// Stand-in for Architectury's InteractionEvent: only what this mod calls.
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class InteractionEvent {
    /** Right-click with an item in hand (not on a block or entity); the first interrupting result wins. */
    public static final Event<RightClickItem> RIGHT_CLICK_ITEM = new Event<>(listeners -> (player, hand) -> {
        for (RightClickItem l : listeners) {
            CompoundEventResult<class_1799> result = l.click(player, hand);
            if (result.interruptsFurtherEvaluation()) return result;
        }
        return CompoundEventResult.pass();
    });

    /** Right-click on an entity; the first interrupting result wins. */
    public static final Event<InteractEntity> INTERACT_ENTITY = new Event<>(listeners -> (player, entity, hand) -> {
        for (InteractEntity l : listeners) {
            EventResult result = l.interact(player, entity, hand);
            if (result.interruptsFurtherEvaluation()) return result;
        }
        return EventResult.pass();
    });

    private InteractionEvent() {
    }

    @FunctionalInterface
    public interface RightClickItem {
        CompoundEventResult<class_1799> click(class_1657 player, class_1268 hand);
    }

    @FunctionalInterface
    public interface InteractEntity {
        EventResult interact(class_1657 player, class_1297 entity, class_1268 hand);
    }
}
