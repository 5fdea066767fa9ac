// Stand-in for Minecraft's NbtElement (class_2520): only what this mod calls.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** getType: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
    byte method_10711();

    /** copy (deep). */
    class_2520 method_10707();

    /** asString: the raw value for strings, SNBT for everything else. */
    default String method_10714() {
        return toString();
    }

    /** Host hook: writes the payload (no type byte) in binary NBT form. */
    void hostWrite(DataOutput out) throws IOException;

    /** Host hook: reads one payload of the given type. */
    static class_2520 hostRead(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tree too deep");
        switch (type) {
            case 1: return class_2481.method_23233(in.readByte());
            case 2: return class_2516.method_23254(in.readShort());
            case 3: return class_2497.method_23247(in.readInt());
            case 4: return class_2503.method_23251(in.readLong());
            case 5: return class_2494.method_23244(in.readFloat());
            case 6: return class_2489.method_23241(in.readDouble());
            case 7: {
                byte[] a = new byte[hostLength(in)];
                in.readFully(a);
                return new class_2479(a);
            }
            case 8: return class_2519.method_23256(in.readUTF());
            case 9: {
                byte elemType = in.readByte();
                int n = hostLength(in);
                class_2499 list = new class_2499();
                for (int i = 0; i < n; i++) list.add(hostRead(elemType, in, depth + 1));
                return list;
            }
            case 10: {
                class_2487 c = new class_2487();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    c.method_10566(key, hostRead(t, in, depth + 1));
                }
                return c;
            }
            case 11: {
                int[] a = new int[hostLength(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new class_2495(a);
            }
            case 12: {
                long[] a = new long[hostLength(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new class_2501(a);
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }

    private static int hostLength(DataInput in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > 16 * 1024 * 1024) throw new IOException("Bad NBT length " + n);
        return n;
    }
}
