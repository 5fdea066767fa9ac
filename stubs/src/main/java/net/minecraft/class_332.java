// Stand-in for Minecraft's DrawContext (class_332): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Nothing is rendered: every draw call adds one line to the draw list, positions through the matrix stack. */
public class class_332 {
    private final List<String> drawn = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598(drawn);

    public List<String> hostDrawn() {
        return drawn;
    }

    /** The frame's vertex consumers: entity renders through it land in this draw list. */
    public class_4597.class_4598 hostVertexConsumers() {
        return vertexConsumers;
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    private String at(int x, int y) {
        Vector3f p = matrices.hostTransform(x, y);
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    private String rect(int x, int y, int w, int h) {
        Vector3f a = matrices.hostTransform(x, y);
        Vector3f b = matrices.hostTransform(x + w, y + h);
        return Math.round(a.x) + "," + Math.round(a.y) + " " + Math.round(b.x - a.x) + "x" + Math.round(b.y - a.y);
    }

    private void text(String s, int x, int y) {
        if (s == null || s.isEmpty()) return;
        drawn.add("text \"" + s.replaceAll("§.", "") + "\" at " + at(x, y));
    }

    /** drawTexture(id, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        drawn.add("texture " + texture + " at " + rect(x, y, width, height));
    }

    /** drawTexture(id, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight) */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        if (width <= 0 || height <= 0) return;
        drawn.add("texture " + texture + " at " + rect(x, y, width, height));
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = matrices.hostTransform(x1, y1);
        Vector3f b = matrices.hostTransform(x2, y2);
        drawn.add("fill " + Math.round(a.x) + "," + Math.round(a.y) + ".." + Math.round(b.x) + "," + Math.round(b.y));
    }

    /** fillGradient */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        method_25294(x1, y1, x2, y2, colorStart);
    }

    /** drawCenteredTextWithShadow(Text) */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        text(text.getString(), centerX - renderer.method_27525(text) / 2, y);
    }

    /** drawTextWithShadow(Text): returns the x after the text */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    /** drawText(Text, shadow): returns the x after the text */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        text(text.getString(), x, y);
        return x + renderer.method_27525(text) + (shadow ? 1 : 0);
    }

    /** enableScissor: nothing is clipped. */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor */
    public void method_44380() {
    }

    /** drawItem */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        drawn.add("item " + stack.method_7909() + " at " + at(x, y));
    }

    /** drawItemInSlot: the stack count when more than one */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960() || stack.method_7947() == 1) return;
        String count = String.valueOf(stack.method_7947());
        text(count, x + 19 - 2 - renderer.method_1727(count), y + 6 + 3);
    }

    /** drawItemTooltip */
    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        drawn.add("tooltip \"" + stack.method_7964().getString() + "\" at " + at(x, y));
    }

    /** Records a tooltip's text at the mouse (the screen draws the hovered widget's tooltip). */
    public void hostTooltip(class_2561 text, int x, int y) {
        drawn.add("tooltip \"" + text.getString().replace("\n", " / ") + "\" at " + at(x, y));
    }
}
