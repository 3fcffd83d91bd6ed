/*
 * Holds one painting's block position, facing and motive name, and round-trips them through NBT
 * under X, Y, Z, Direction and Motive. Loading goes through the full constructor, so its
 * normalising also applies to data read back.
 */
package com.allelin.blueprintstructures.data;

import net.minecraft.nbt.NBTTagCompound;

public class SavedPainting {
	public int x;
	public int y;
	public int z;
	public int direction;
	public String motive;

	public SavedPainting() {
		motive = "";
	}

	public SavedPainting(int x, int y, int z, int direction, String motive) {
		this.x = x;
		this.y = y;
		this.z = z;
		// Masking keeps direction within 0 to 3: 5 becomes 1 and -1 becomes 3.
		this.direction = direction & 3;
		this.motive = motive == null ? "" : motive;
	}

	public NBTTagCompound writeToNBT() {
		NBTTagCompound tag = new NBTTagCompound();

		tag.func_74768_a("X", x);
		tag.func_74768_a("Y", y);
		tag.func_74768_a("Z", z);
		tag.func_74768_a("Direction", direction);
		tag.func_74778_a("Motive", motive);

		return tag;
	}

	public static SavedPainting readFromNBT(NBTTagCompound tag) {
		if (tag == null) return null;

		return new SavedPainting(
			tag.func_74762_e("X"),
			tag.func_74762_e("Y"),
			tag.func_74762_e("Z"),
			tag.func_74762_e("Direction"),
			tag.func_74779_i("Motive")
		);
	}
}
