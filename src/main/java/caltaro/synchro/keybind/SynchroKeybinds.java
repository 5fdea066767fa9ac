/*
 * Defines the mod's key bindings and a single create-once path for them. create builds four move
 * keys and seven other bindings through make, which also appends each one to ALL. register calls
 * create, then hands every entry of ALL to Architectury's KeyMappingRegistry. The created flag
 * keeps repeated create calls from building duplicate bindings or adding them to ALL twice.
 */
package caltaro.synchro.keybind;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class SynchroKeybinds {

  /**
   * Indexed 0 to 3, and that index is the move slot the tick handler sends. Entries stay null
   * until create runs.
   */
  public static final class_304[] MOVE_KEYS = new class_304[4];
  public static class_304 MOVE_HUD_KEY;
  public static class_304 OPEN_MENU_KEY;
  public static class_304 TRANSFORM_KEY;
  public static class_304 DETRANSFORM_KEY;
  /** Toggle to another saved team slot. */
  public static class_304 TOGGLE_MORPH_KEY;
  /** Opens the emote wheel while morphed. */
  public static class_304 EMOTE_WHEEL_KEY;
  public static class_304 SET_COSMETIC_KEY;

  /**
   * Default keys for MOVE_KEYS by index, so move 1 defaults to Z and move 4 to V. The loop bound
   * of 4 in create must match the length of both arrays.
   */
  private static final int[] DEFAULT_MOVE_KEYS = {
      GLFW.GLFW_KEY_Z,
      GLFW.GLFW_KEY_X,
      GLFW.GLFW_KEY_C,
      GLFW.GLFW_KEY_V
  };

  /** All synchro bindings; platform loaders register these as their event allows. */
  public static final List<class_304> ALL = new ArrayList<>();
  private static boolean created = false;

  /** Create the key mappings once (safe to call from any loader's init). */
  public static void create() {
      if (created) return;
      created = true;
      for (int i = 0; i < 4; i++) {
          // Translation keys are one-based, so index 0 becomes move_1.
          MOVE_KEYS[i] = make("key.cobblemon_synchro_machine.move_" + (i + 1), DEFAULT_MOVE_KEYS[i]);
      }
      MOVE_HUD_KEY       = make("key.cobblemon_synchro_machine.toggle_hud",   GLFW.GLFW_KEY_H);
      OPEN_MENU_KEY      = make("key.cobblemon_synchro_machine.open_menu",    GLFW.GLFW_KEY_G);
      TRANSFORM_KEY      = make("key.cobblemon_synchro_machine.transform",    GLFW.GLFW_KEY_Y);
      DETRANSFORM_KEY    = make("key.cobblemon_synchro_machine.detransform",  GLFW.GLFW_KEY_N);
      TOGGLE_MORPH_KEY   = make("key.cobblemon_synchro_machine.toggle_morph", GLFW.GLFW_KEY_B);
      EMOTE_WHEEL_KEY    = make("key.cobblemon_synchro_machine.emote_wheel",  GLFW.GLFW_KEY_J);
      SET_COSMETIC_KEY   = make("key.cobblemon_synchro_machine.set_cosmetic", GLFW.GLFW_KEY_U);
  }

  /** Creates the bindings and registers them through Architectury. */
  @SuppressWarnings("UnstableApiUsage")
  public static void register() {
      create();
      for (class_304 binding : ALL) {
          KeyMappingRegistry.register(binding);
      }
  }

  /**
   * Every binding shares the same input type and category string. Adding it to ALL here is the
   * only way register sees it.
   */
  private static class_304 make(String translationKey, int defaultKey) {
      class_304 binding = new class_304(
              translationKey,
              class_3675.class_307.field_1668,
              defaultKey,
              "category.cobblemon_synchro_machine"
      );
      ALL.add(binding);
      return binding;
  }
}
