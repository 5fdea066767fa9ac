// Stand-in for Architectury's EventResult: only what this mod calls.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult TRUE = new EventResult(true, true);
    private static final EventResult FALSE = new EventResult(true, false);

    private final boolean interrupts;
    private final Boolean value;

    private EventResult(boolean interrupts, Boolean value) {
        this.interrupts = interrupts;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptTrue() {
        return TRUE;
    }

    public static EventResult interruptFalse() {
        return FALSE;
    }

    public boolean interruptsFurtherEvaluation() {
        return interrupts;
    }

    public Boolean value() {
        return value;
    }

    /**
     * Only pass is empty here, because no interrupting result in this stub has a null value,
     * unlike Architectury's interruptDefault.
     */
    public boolean isEmpty() {
        return value == null;
    }

    @Override
    public String toString() {
        return interrupts ? "interrupt(" + value + ")" : "pass";
    }
}
