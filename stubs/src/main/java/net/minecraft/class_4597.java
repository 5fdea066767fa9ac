// Stand-in for Minecraft's VertexConsumerProvider (class_4597): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    /** Immediate: the host's provider; what is "drawn" through it is recorded as lines in a frame's draw list. */
    class class_4598 implements class_4597 {
        private final List<String> drawn;

        public class_4598() {
            this(new ArrayList<>());
        }

        public class_4598(List<String> drawn) {
            this.drawn = drawn;
        }

        public void hostRecord(String line) {
            drawn.add(line);
        }
    }
}
