// Stands in for FML's event (stubs/).
package cpw.mods.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    /**
     * Any event can be cancelled here, unlike FML, which throws for an event not marked
     * cancelable.
     */
    public void setCanceled(boolean canceled) { this.canceled = canceled; }

    public boolean isCanceled() { return canceled; }
}
