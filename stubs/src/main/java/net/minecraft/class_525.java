// Stand-in for Minecraft's CreateWorldScreen (class_525): only what this mod calls.
package net.minecraft;

import java.util.function.Consumer;

public class class_525 extends class_437 {
    /** What "Create New World" does with the world creator (set by the loader). */
    public static volatile Consumer<class_7193> hostOnCreate;

    private final class_7193 worldCreator = new class_7193();

    public class_525() {
        super(class_2561.method_43470("Create New World"));
    }

    /** getWorldCreator */
    public class_7193 method_48657() {
        return worldCreator;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.hostCreate(field_22789 / 2 - 155, field_22790 - 28, 150, 20,
                class_2561.method_43470("Create New World"), b -> {
                    Consumer<class_7193> create = hostOnCreate;
                    field_22787.method_1507(null);
                    if (create != null) create.accept(worldCreator);
                }));
        method_37063(class_4185.hostCreate(field_22789 / 2 + 5, field_22790 - 28, 150, 20,
                class_2561.method_43470("Cancel"), b -> method_25419()));
    }
}
