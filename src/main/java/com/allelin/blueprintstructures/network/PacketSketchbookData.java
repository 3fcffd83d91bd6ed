/*
 * Ships the list of stored sketches, with a name and cost for each, from server to client.
 * fromStorage builds a case-insensitively sorted list from BlueprintStorage; toBytes writes a
 * refresh flag, a count and the pairs; fromBytes rebuilds them after bounding the count. The
 * client handler passes a copy of the entries and the flag to
 * StructureBlueprints.proxy.receiveSketchbookData.
 */
package com.allelin.blueprintstructures.network;

import com.allelin.blueprintstructures.StructureBlueprints;
import com.allelin.blueprintstructures.data.BlueprintStorage;
import com.allelin.blueprintstructures.data.SavedBlueprint;
import com.allelin.blueprintstructures.data.SketchbookEntry;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PacketSketchbookData implements IMessage {

    /**
     * The constructor copies into this list and getEntries returns a fresh copy, so adding to or
     * removing from a returned list leaves the packet unchanged.
     */
    private final List<SketchbookEntry> entries = new ArrayList<SketchbookEntry>();

    private boolean refreshExisting;

    public PacketSketchbookData() {
    }

    /**
     * @param entries         sorted sketch entries
     * @param refreshExisting whether existing Sketchbook data should be refreshed
     */
    public PacketSketchbookData(List<SketchbookEntry> entries, boolean refreshExisting) {
	// A null list leaves the packet empty, which serialises as a count of 0.
	if (entries != null) {
	    this.entries.addAll(entries);
	}
	this.refreshExisting = refreshExisting;
    }

    public List<SketchbookEntry> getEntries() {
	return new ArrayList<SketchbookEntry>(entries);
    }

    public boolean shouldRefreshExisting() {
	return refreshExisting;
    }

    /**
     * Build a Sketchbook packet from server-side blueprint storage.
     * Entries are sorted by name, ignoring case.
     */
    public static PacketSketchbookData fromStorage(BlueprintStorage storage) {
	return fromStorage(storage, false);
    }

    public static PacketSketchbookData fromStorage(BlueprintStorage storage, boolean refreshExisting) {
	List<SketchbookEntry> list = new ArrayList<SketchbookEntry>();

	// Skipping a null blueprint or a null name also keeps the comparator below from calling
	// compareToIgnoreCase on null.
	for (SavedBlueprint bp : storage.getAllBlueprints().values()) {
	    if (bp == null || bp.name == null)
		continue;

	    list.add(new SketchbookEntry(bp.name, bp.cost));
	}

	// Ignoring case orders "apple", "Barn", "cabin", where a plain compareTo would put "Barn"
	// first.
	Collections.sort(list, new Comparator<SketchbookEntry>() {
	    @Override
	    public int compare(SketchbookEntry a, SketchbookEntry b) {
		return a.name.compareToIgnoreCase(b.name);
	    }
	});

	return new PacketSketchbookData(list, refreshExisting);
    }

    @Override
    public void toBytes(ByteBuf buf) {
	// The layout is a boolean flag, an int count, then count pairs of a UTF-8 name and an int
	// cost; fromBytes reads it back in exactly this order.
	buf.writeBoolean(refreshExisting);
	buf.writeInt(entries.size());

	for (SketchbookEntry entry : entries) {
	    ByteBufUtils.writeUTF8String(buf, entry.name);
	    buf.writeInt(entry.cost);
	}
    }

    @Override
    public void fromBytes(ByteBuf buf) {
	// Clearing first means the instance holds only what this buffer decodes.
	entries.clear();
	refreshExisting = buf.readBoolean();

	int count = buf.readInt();

	// A count outside 0 to 10000 throws before any entry is read, which bounds the decoding loop.
	if (count < 0 || count > 10000) {
	    throw new IllegalArgumentException("Invalid Sketchbook entry count: " + count);
	}

	for (int i = 0; i < count; i++) {
	    String name = ByteBufUtils.readUTF8String(buf);
	    int cost = buf.readInt();
	    entries.add(new SketchbookEntry(name, cost));
	}
    }

    /**
     * Client-side handler for received Sketchbook packets.
     * The entries are handed to the proxy.
     */
    public static class Handler implements IMessageHandler<PacketSketchbookData, IMessage> {
	@Override
	public IMessage onMessage(PacketSketchbookData msg, MessageContext ctx) {

	    // Unlike PacketSaveSketchResult, nothing is scheduled here; the proxy is called directly
	    // from onMessage.
	    StructureBlueprints.proxy.receiveSketchbookData(msg.getEntries(), msg.shouldRefreshExisting());

	    return null; // no response
	}
    }
}
