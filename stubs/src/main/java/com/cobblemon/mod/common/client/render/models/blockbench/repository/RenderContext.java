// Stand-in for Cobblemon's RenderContext (com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

/** What a render pass knows; nothing is rendered, so it carries no data. */
public class RenderContext {
}
