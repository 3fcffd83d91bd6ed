// Stands in for FML's side (stubs/).
package cpw.mods.fml.relauncher;

public enum Side { CLIENT, SERVER }
