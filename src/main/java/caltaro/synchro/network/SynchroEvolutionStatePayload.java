/*
 * Carries the list of pending evolution options to the client. The encoder flattens each list
 * entry into four fields, and the decoder rebuilds an equal tag per entry. The entry keys id,
 * resultName, needsItem and itemName are therefore the contract between both sides, and they match
 * what SynchroEvolutionChecker writes.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SynchroEvolutionStatePayload(class_2499 evolutions)
        implements class_8710 {

    public static final class_8710.class_9154<SynchroEvolutionStatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(
                    "cobblemon_synchro_machine", "evo_state"));

    public static final class_9139<class_9129, SynchroEvolutionStatePayload> CODEC =
            class_9139.method_56438(
                    (v, buf) -> {
                        // The count comes first as an int so the decoder knows how many entries
                        // follow. With two options the stream is the count 2, then id, resultName,
                        // needsItem and itemName for each entry.
                        buf.method_53002(v.evolutions().size());
                        for (int i = 0; i < v.evolutions().size(); i++) {
                            class_2487 e = v.evolutions().method_10602(i);
                            buf.method_10814(e.method_10558("id"));
                            buf.method_10814(e.method_10558("resultName"));
                            buf.method_52964(e.method_10577("needsItem"));
                            buf.method_10814(e.method_10558("itemName"));
                        }
                    },
                    buf -> {
                        // Reads fields in exactly the encoder's order. Changing the order or the
                        // types on one side alone would misread every later entry.
                        int size = buf.readInt();
                        class_2499 list = new class_2499();
                        for (int i = 0; i < size; i++) {
                            class_2487 e = new class_2487();
                            e.method_10582("id",         buf.method_19772());
                            e.method_10582("resultName",  buf.method_19772());
                            e.method_10556("needsItem",  buf.readBoolean());
                            e.method_10582("itemName",    buf.method_19772());
                            list.add(e);
                        }
                        return new SynchroEvolutionStatePayload(list);
                    });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
