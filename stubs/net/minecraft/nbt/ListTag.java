// Stand-in for Minecraft's ListTag, holding only what Jalnetor uses.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have one type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = Tag.TAG_END;

    @Override public byte getId() { return Tag.TAG_LIST; }

    public int getElementType() {
        return type;
    }

    private void accept(Tag tag) {
        if (tag.getId() == Tag.TAG_END) throw new UnsupportedOperationException("Can't add an end tag to a list");
        if (type == Tag.TAG_END) type = tag.getId();
        else if (type != tag.getId()) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        // Replacing the only element may change the list's type here; Minecraft's ListTag throws
        // when the new tag's type differs from the list's.
        if (list.size() > 1 || index != 0) accept(tag);
        else type = tag.getId();
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        accept(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = Tag.TAG_END;
        return old;
    }

    @Override
    public int size() {
        return list.size();
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(int i) {
        return i >= 0 && i < size() && get(i) instanceof ListTag l ? l : new ListTag();
    }

    public int getInt(int i) {
        return i >= 0 && i < size() && get(i) instanceof IntTag t ? t.getAsInt() : 0;
    }

    public float getFloat(int i) {
        return i >= 0 && i < size() && get(i) instanceof FloatTag t ? t.getAsFloat() : 0f;
    }

    public double getDouble(int i) {
        return i >= 0 && i < size() && get(i) instanceof DoubleTag t ? t.getAsDouble() : 0d;
    }

    public String getString(int i) {
        if (i < 0 || i >= size()) return "";
        Tag t = get(i);
        return t.getId() == Tag.TAG_STRING ? t.getAsString() : t.toString();
    }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag t : list) out.add(t.copy());
        return out;
    }

    @Override
    public String getAsString() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
