// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit;

/** The 1.8 materials the plugin names, plus a few common ones for the console; ids and isSolid() as in Bukkit 1.8.8. */
public enum Material {
    AIR(0), STONE(1, true), GRASS(2, true), DIRT(3, true), COBBLESTONE(4, true), WOOD(5, true),
    BEDROCK(7, true), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), SAND(12, true),
    GRAVEL(13, true), GOLD_ORE(14, true), IRON_ORE(15, true), COAL_ORE(16, true), LOG(17, true),
    LEAVES(18, true), SPONGE(19, true), GLASS(20, true), LAPIS_ORE(21, true), LAPIS_BLOCK(22, true),
    DISPENSER(23, true), SANDSTONE(24, true), NOTE_BLOCK(25, true), BED_BLOCK(26, true), WEB(30),
    LONG_GRASS(31), DEAD_BUSH(32), WOOL(35, true), YELLOW_FLOWER(37), RED_ROSE(38), GOLD_BLOCK(41, true),
    IRON_BLOCK(42, true), DOUBLE_STEP(43, true), STEP(44, true), BRICK(45, true), TNT(46, true),
    BOOKSHELF(47, true), MOSSY_COBBLESTONE(48, true), OBSIDIAN(49, true), TORCH(50), FIRE(51),
    WOOD_STAIRS(53, true), CHEST(54, true), REDSTONE_WIRE(55), DIAMOND_ORE(56, true), DIAMOND_BLOCK(57, true),
    CROPS(59), SIGN_POST(63, true), LADDER(65), COBBLESTONE_STAIRS(67, true), WALL_SIGN(68, true), LEVER(69),
    REDSTONE_ORE(73, true), REDSTONE_TORCH_OFF(75), REDSTONE_TORCH_ON(76), STONE_BUTTON(77), SNOW(78),
    ICE(79, true), SNOW_BLOCK(80, true), CACTUS(81, true), CLAY(82, true), FENCE(85, true), PUMPKIN(86, true), SOUL_SAND(88, true),
    GLOWSTONE(89, true), CAKE_BLOCK(92, true), STAINED_GLASS(95, true), TRAP_DOOR(96, true),
    IRON_FENCE(101, true), THIN_GLASS(102, true), MELON_BLOCK(103, true), VINE(106), FENCE_GATE(107, true),
    BRICK_STAIRS(108, true), SMOOTH_STAIRS(109, true), WATER_LILY(111), NETHER_BRICK_STAIRS(114, true),
    ENCHANTMENT_TABLE(116, true), ENDER_STONE(121, true), WOOD_DOUBLE_STEP(125, true), WOOD_STEP(126, true),
    SANDSTONE_STAIRS(128, true), EMERALD_ORE(129, true), SPRUCE_WOOD_STAIRS(134, true),
    BIRCH_WOOD_STAIRS(135, true), JUNGLE_WOOD_STAIRS(136, true), COMMAND(137, true), COBBLE_WALL(139, true),
    WOOD_BUTTON(143), ANVIL(145, true), QUARTZ_ORE(153, true), QUARTZ_STAIRS(156, true),
    STAINED_CLAY(159, true), STAINED_GLASS_PANE(160, true), LEAVES_2(161, true), LOG_2(162, true),
    ACACIA_STAIRS(163, true), DARK_OAK_STAIRS(164, true), SLIME_BLOCK(165, true), BARRIER(166, true),
    IRON_TRAPDOOR(167, true), PRISMARINE(168, true), HAY_BLOCK(170, true), CARPET(171), HARD_CLAY(172, true),
    PACKED_ICE(174, true), DOUBLE_PLANT(175), RED_SANDSTONE_STAIRS(180, true), DOUBLE_STONE_SLAB2(181, true),
    STONE_SLAB2(182, true),
    APPLE(260), BOW(261), ARROW(262), DIAMOND(264), IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272),
    DIAMOND_SWORD(276), STICK(280), MUSHROOM_SOUP(282), GOLD_SWORD(283), STRING(287), SEEDS(295), BREAD(297),
    LEATHER_BOOTS(301), CHAINMAIL_BOOTS(305), IRON_BOOTS(309), DIAMOND_BOOTS(313), GOLD_BOOTS(317),
    RAW_PORKCHOP(319), GOLDEN_APPLE(322), SIGN(323), SNOW_BALL(332), PAPER(339), EGG(344), FISHING_ROD(346),
    RAW_FISH(349), COOKED_FISH(350), COOKIE(357), PUMPKIN_SEEDS(361), MELON_SEEDS(362), RAW_BEEF(363),
    COOKED_BEEF(364), RAW_CHICKEN(365), COOKED_CHICKEN(366), ENDER_PEARL(368), POTION(373),
    BOOK_AND_QUILL(386), CARROT_ITEM(391), POTATO_ITEM(392), BAKED_POTATO(393), POISONOUS_POTATO(394),
    GOLDEN_CARROT(396), SKULL_ITEM(397), FIREWORK(401);

    private final int id;
    private final boolean solid;

    Material(int id) { this(id, false); }

    Material(int id, boolean solid) {
        this.id = id;
        this.solid = solid;
    }

    public int getId() { return id; }
    public boolean isBlock() { return id < 256; }
    public boolean isSolid() { return solid; }

    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(java.util.Locale.ROOT).replaceAll("\\s+", "_").replaceAll("\\W", "");
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
