// Stands in for FML's FMLPreInitializationEvent (stubs/).
package cpw.mods.fml.common.event;

public class FMLPreInitializationEvent {
}
