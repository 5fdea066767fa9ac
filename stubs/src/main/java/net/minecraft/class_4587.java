// Stand-in for Minecraft's MatrixStack (class_4587): only what this mod calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    /** push */
    public void method_22903() {
        stack.push(new Matrix4f(stack.peek()));
    }

    /** pop */
    public void method_22909() {
        if (stack.size() > 1) stack.pop();
    }

    /** translate(double, double, double) */
    public void method_22904(double x, double y, double z) {
        stack.peek().translate((float) x, (float) y, (float) z);
    }

    /** translate(float, float, float) */
    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    /** multiply(Quaternionf) */
    public void method_22907(Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }

    /** A point (x, y, 0) through the current transform. */
    public Vector3f hostTransform(float x, float y) {
        return stack.peek().transformPosition(new Vector3f(x, y, 0));
    }
}
