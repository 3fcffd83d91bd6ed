// Stands in for FML's FMLPostInitializationEvent (stubs/).
package cpw.mods.fml.common.event;

public class FMLPostInitializationEvent {
}
