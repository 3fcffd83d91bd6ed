// Stands in for the game's NBT file I/O (stubs/): gzip over the stand-in's own typed layout.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {

    public static void func_74799_a(NBTTagCompound tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
            write(data, tag);
        }
    }

    public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
        try (DataInputStream data = new DataInputStream(new GZIPInputStream(in))) {
            return (NBTTagCompound) read(data, data.readByte());
        }
    }

    /**
     * This layout differs from the game's NBT: a compound writes its entry count and then each key
     * before its type byte, with no end tag, and the root has no name, so neither side reads the
     * other's files.
     */
    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value instanceof NBTTagCompound) {
            out.writeByte(10);
            Map<String, Object> values = ((NBTTagCompound) value).values;
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                write(out, e.getValue());
            }
        } else if (value instanceof NBTTagList) {
            // Each list element carries its own type byte here; the game writes the element type
            // once, before the count.
            out.writeByte(9);
            out.writeInt(((NBTTagList) value).tags.size());
            for (NBTBase tag : ((NBTTagList) value).tags) write(out, tag);
        } else if (value instanceof Byte) { out.writeByte(1); out.writeByte((Byte) value);
        } else if (value instanceof Short) { out.writeByte(2); out.writeShort((Short) value);
        } else if (value instanceof Integer) { out.writeByte(3); out.writeInt((Integer) value);
        } else if (value instanceof Long) { out.writeByte(4); out.writeLong((Long) value);
        } else if (value instanceof Float) { out.writeByte(5); out.writeFloat((Float) value);
        } else if (value instanceof Double) { out.writeByte(6); out.writeDouble((Double) value);
        } else if (value instanceof byte[]) {
            out.writeByte(7);
            out.writeInt(((byte[]) value).length);
            out.write((byte[]) value);
        } else {
            out.writeByte(8);
            out.writeUTF(String.valueOf(value));
        }
    }

    private static Object read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: { byte[] bytes = new byte[in.readInt()]; in.readFully(bytes); return bytes; }
            case 8: return in.readUTF();
            case 9: {
                NBTTagList list = new NBTTagList();
                for (int i = in.readInt(); i > 0; i--) list.tags.add((NBTBase) read(in, in.readByte()));
                return list;
            }
            case 10: {
                NBTTagCompound tag = new NBTTagCompound();
                for (int i = in.readInt(); i > 0; i--) {
                    String key = in.readUTF();
                    tag.values.put(key, read(in, in.readByte()));
                }
                return tag;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
