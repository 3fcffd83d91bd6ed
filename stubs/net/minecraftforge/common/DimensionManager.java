// Stands in for Forge's dimension manager (stubs/): the folder of the running world.
package net.minecraftforge.common;

import java.io.File;

public class DimensionManager {
    public static File saveRoot;

    public static File getCurrentSaveRootDirectory() { return saveRoot; }
}
