/*
 * Holds one minecart's type, position, motion, rotation and extra entity NBT, and converts them to
 * and from an NBTTagCompound with fixed keys. readFromNBT rebuilds the object through the full
 * constructor. It returns null for a null tag or for a type outside the accepted set, so callers
 * must handle null.
 */
package com.allelin.blueprintstructures.data;

import net.minecraft.nbt.NBTTagCompound;

public class SavedMinecart {
	public int type;
	public double x;
	public double y;
	public double z;
	public double motionX;
	public double motionY;
	public double motionZ;
	public float yaw;
	public float pitch;
	public NBTTagCompound entityData;

	public SavedMinecart() {
		entityData = new NBTTagCompound();
	}

	public SavedMinecart(
		int type,
		double x,
		double y,
		double z,
		double motionX,
		double motionY,
		double motionZ,
		float yaw,
		float pitch,
		NBTTagCompound entityData
	) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
		this.motionX = motionX;
		this.motionY = motionY;
		this.motionZ = motionZ;
		this.yaw = yaw;
		this.pitch = pitch;
		// A null entityData becomes an empty compound, so writeToNBT has a tag to store; otherwise
		// the field keeps the result of func_74737_b cast to NBTTagCompound.
		this.entityData = entityData == null ? new NBTTagCompound() : (NBTTagCompound) entityData.func_74737_b();
	}

	public NBTTagCompound writeToNBT() {
		NBTTagCompound tag = new NBTTagCompound();

		tag.func_74768_a("Type", type);
		tag.func_74780_a("X", x);
		tag.func_74780_a("Y", y);
		tag.func_74780_a("Z", z);
		tag.func_74780_a("MotionX", motionX);
		tag.func_74780_a("MotionY", motionY);
		tag.func_74780_a("MotionZ", motionZ);
		tag.func_74776_a("Yaw", yaw);
		tag.func_74776_a("Pitch", pitch);
		// The null check repeats here because the public field can be set to null after
		// construction.
		tag.func_74782_a("EntityData", entityData == null ? new NBTTagCompound() : entityData.func_74737_b());

		return tag;
	}

	public static SavedMinecart readFromNBT(NBTTagCompound tag) {
		if (tag == null) return null;

		int type = tag.func_74762_e("Type");
		// Only types 0, 1, 2, 3 and 5 pass; a saved Type of 4 or 6 makes the whole entry load as
		// null.
		if (!isSupportedType(type)) return null;

		// A tag without EntityData gets an empty compound instead.
		NBTTagCompound entityData = tag.func_74764_b("EntityData")
			? tag.func_74775_l("EntityData")
			: new NBTTagCompound();

		return new SavedMinecart(
			type,
			tag.func_74769_h("X"),
			tag.func_74769_h("Y"),
			tag.func_74769_h("Z"),
			tag.func_74769_h("MotionX"),
			tag.func_74769_h("MotionY"),
			tag.func_74769_h("MotionZ"),
			tag.func_74760_g("Yaw"),
			tag.func_74760_g("Pitch"),
			entityData
		);
	}

	private static boolean isSupportedType(int type) {
		return type == 0 || type == 1 || type == 2 || type == 3 || type == 5;
	}
}
