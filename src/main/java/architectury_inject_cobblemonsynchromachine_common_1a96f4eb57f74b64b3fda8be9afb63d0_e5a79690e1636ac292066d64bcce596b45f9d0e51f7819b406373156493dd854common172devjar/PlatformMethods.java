/*
 * Reports the mod loader this build targets: getCurrentTarget always returns the fixed string
 * "fabric".
 */
package architectury_inject_cobblemonsynchromachine_common_1a96f4eb57f74b64b3fda8be9afb63d0_e5a79690e1636ac292066d64bcce596b45f9d0e51f7819b406373156493dd854common172devjar;

public final class PlatformMethods {

    public static String getCurrentTarget() {
        return "fabric";
    }
}
