/*
 * Static Bukkit helpers that answer yes/no questions about the blocks around a player or a
 * location: whether a given material, a ceiling, liquid, ice, a ladder, stairs or obstacles are
 * close by. Several methods share one technique: they take the fractional part of X and Z, and
 * when it lies within 0.3 of a block edge they also check the neighbouring column on that side, so
 * up to four block columns are tested (own, X-neighbour, Z-neighbour, diagonal). Other methods
 * scan fixed 3x3 or 3x3xN boxes of whole block coordinates around the player. Reads of shared
 * state are limited to the static Flags.boundingBox and, in isInOpenAir, the y-velocity from
 * PlayerData.get(player); no fields are kept here and no call order is required.
 */
package de.zallabex.anticheat;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Holds only static methods and no fields, so every method can be called on its own without an
 * instance.
 */
public class CollisionChecks {
    
    /**
     * Returns true if a web is found by isTouchingMaterial at the player's position or one block
     * higher, so a web at head height counts as well as one at the feet.
     */
    public static boolean isInWeb(Player player) {
        Location location = player.getLocation();
        if (isTouchingMaterial(location, Material.WEB)) {
            return true;
        }
        
        // Moves the same Location object up one block before the second test, so the second call
        // checks the layer above the feet with the same X/Z offsets.
        location.setY(location.getY() + 1);
        return isTouchingMaterial(location, Material.WEB);
    }
    
    /**
     * Looks for the material at the location's block and at up to three neighbouring columns
     * chosen from the X/Z fractions, at feet level and, when Y is not a whole number, one block
     * higher. It returns on the first match, and returns false only after all eight candidate
     * blocks have been checked.
     */
    public static boolean isTouchingMaterial(Location location, Material material) {
        int diffX = 0, diffZ = 0;
        boolean boundingBox = Flags.boundingBox;
        
        // Java's % keeps the sign of X, so the fraction is in [0,1) for positive X and (-1,0] for
        // negative X. An offset of +1 is chosen near the upper edge: for x=5.8 the fraction 0.8 is
        // above .7, and for x=-2.2 the fraction -0.2 lies in (-.3,0); both point at the next block
        // up in X.
        if (location.getX() % 1 > .7 || location.getX() % 1 > -.3 && location.getX() % 1 < 0) {
            // positive diffX
            diffX = 1;
        }
        // Tests the near-lower-edge ranges, which give -1. For example, x=5.2 has fraction 0.2 and
        // x=-2.8 has fraction -0.8; a fraction between .3 and .7 (either sign) or exactly 0 leaves
        // the offset at 0.
        if (diffX == 0 || boundingBox) {
            if (location.getX() % 1 < 0.3 && location.getX() % 1 > 0) {
                // negative diffX
                diffX = -1;
            } else if (location.getX() % 1 < -.7) {
                diffX = -1;
            }
        }
        
        // Same range rules as for X, applied to Z; for example, z=10.75 gives diffZ=1 and z=10.25
        // gives diffZ=-1.
        if (location.getZ() % 1 > .7 || location.getZ() % 1 > -.3 && location.getZ() % 1 < 0) {
            // positive diffZ
            diffZ = 1;
        }
        if (diffZ == 0 || boundingBox) {
            if (location.getZ() % 1 < 0.3 && location.getZ() % 1 > 0) {
                //negative diffZ
                diffZ = -1;
            } else if (location.getZ() % 1 < -.7) {
                diffZ = -1;
            }
        }
        
        // Builds the Z-neighbour, diagonal and X-neighbour positions at the same Y. When an offset
        // is 0 these positions coincide with the centre or with each other, so some blocks are
        // simply checked twice.
        Location locationZ = new Location(location.getWorld(), location.getX(),
                location.getY(), location.getZ() + diffZ);
        Location locationXZ = new Location(location.getWorld(),
                location.getX() + diffX, location.getY(), location.getZ() + diffZ);
        Location locationX = new Location(location.getWorld(),
                location.getX() + diffX, location.getY(), location.getZ());
        
        // This checks for any block at the player feet. 
        if (location.getBlock().getType() == material) {
            return true;
        }
        
        // This checks for any block at the player head.
        if (location.getBlock().getRelative(0, 1, 0).getType() == material) {
            // A match one block above the centre counts only when Y has a fractional part: at
            // y=64.0 the head checks are skipped and the method goes on to the neighbour feet
            // checks, while at y=64.5 a match returns true.
            if (location.getY() % 1 != 0)
                return true;
        }
        if (locationZ.getBlock().getRelative(0, 1, 0).getType() == material) {
            if (location.getY() % 1 != 0)
                return true;
        }
        if (locationXZ.getBlock().getRelative(0, 1, 0).getType() == material) {
            if (location.getY() % 1 != 0)
                return true;
        }
        if (locationX.getBlock().getRelative(0, 1, 0).getType() == material) {
            if (location.getY() % 1 != 0)
                return true;
        }
        
        // This checks for any block at the player feet. 
        if (locationZ.getBlock().getType() == material) {
            return true;
        }
        
        // This checks for any block at the player feet. 
        if (locationXZ.getBlock().getType() == material) {
            return true;
        }
        
        // This checks for any block at the player feet. 
        if (locationX.getBlock().getType() == material) {
            return true;
        }
        
        // Reached only when neither the feet-level blocks nor, for a fractional Y, the blocks one
        // above hold the material.
        return false;
    }
    
    /**
     * Returns true if anything other than AIR sits two blocks above the feet in the location's own
     * column or in the neighbour columns picked by the 0.3 edge rule. Every non-AIR material
     * counts as blocking, including liquids, torches and plants.
     */
    public static boolean isCeilingBlocked(Location location) {
        int diffX = 0, diffZ = 0;
        Location fixedLocation = location.clone().add(0, 2, 0); // two blocks above the feet
        
        // Unlike isTouchingMaterial, this uses a plain else, so the lower-edge ranges are tested
        // only when the upper-edge test fails. Example: x=3.1 gives fraction 0.1 and diffX=-1, so
        // column 2 is also checked.
        if (fixedLocation.getX() % 1 > .7 || fixedLocation.getX() % 1 > -.3 && fixedLocation.getX() % 1 < 0) {
            // positive diffX
            diffX = 1;
        } else {
            if (fixedLocation.getX() % 1 < 0.3 && fixedLocation.getX() % 1 > 0) {
                // negative diffX
                diffX = -1;
            } else if (fixedLocation.getX() % 1 < -.7) {
                diffX = -1;
            }
        }
        
        if (fixedLocation.getZ() % 1 > .7 || fixedLocation.getZ() % 1 > -.3 && fixedLocation.getZ() % 1 < 0) {
            // positive diffZ
            diffZ = 1;
        } else {
            if (fixedLocation.getZ() % 1 < 0.3 && fixedLocation.getZ() % 1 > 0) {
                //negative diffZ
                diffZ = -1;
            } else if (fixedLocation.getZ() % 1 < -.7) {
                diffZ = -1;
            }
        }
        
        // These three positions together with fixedLocation give up to four distinct blocks at the
        // raised Y; a single non-AIR block among them is enough for true.
        Location locationZ = new Location(fixedLocation.getWorld(), fixedLocation.getX(),
                fixedLocation.getY(), fixedLocation.getZ() + diffZ);
        Location locationXZ = new Location(fixedLocation.getWorld(),
                fixedLocation.getX() + diffX, fixedLocation.getY(), fixedLocation.getZ() + diffZ);
        Location locationX = new Location(fixedLocation.getWorld(),
                fixedLocation.getX() + diffX, fixedLocation.getY(), fixedLocation.getZ());
        
        // This checks for any block above the player head.
        if (Material.AIR != fixedLocation.getBlock().getType()) {
            return true;
        }
        
        // This checks for any block above the player head.
        if (Material.AIR != locationZ.getBlock().getType()) {
            return true;
        }
        
        // This checks for any block above the player head.
        if (Material.AIR != locationXZ.getBlock().getType()) {
            return true;
        }
        
        // This checks for any block above the player head.
        if (Material.AIR != locationX.getBlock().getType()) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns false when a ladder or vine touches the player (via isTouchingMaterial) or when a
     * lily pad, liquid or trapdoor is found in a 3x3 column box from just below the feet to above
     * the head. Returns true otherwise.
     */
    public static boolean isClearOfLiquidAndClimbables(Player player) {
        // The climbable checks run before the box scan, so touching a ladder or vine returns false
        // without reading any other block.
        if (isTouchingMaterial(player.getLocation(), Material.LADDER)) {
            return false;
        } else if (isTouchingMaterial(player.getLocation(), Material.VINE)) {
            return false;
        }
        
        // The vertical scan starts 0.6 below the exact Y and steps by 1 up to Y+2.5. For Y=64.0 it
        // uses y=63.4, 64.4, 65.4 and 66.4, which are blocks 63 to 66 after the Location floors
        // the double.
        double y = player.getLocation().getY() + .4 - 1;
        for (int x = player.getLocation().getBlockX() - 1; x <= player.getLocation()
                .getBlockX() + 1; x++) {
            // This loop has no initializer and reuses the outer y, so y would stay past its limit
            // after the first X column if it were not reset at the end of each X pass.
            for (; y <= player.getLocation().getY() + 2.5; y++) {
                for (int z = player.getLocation().getBlockZ() - 1; z <= player.getLocation()
                        .getBlockZ() + 1; z++) {
                    Location location = new Location(player.getWorld(), x, y, z);
                    
                    // A lily pad anywhere in the box, including in the lowest layer, gives false
                    // at once, before the margin test below.
                    if (location.getBlock().getType() == Material.WATER_LILY) {
                        return false;
                    }
                    
                    if (location.getBlock().getType() == Material.WATER_LILY
                            || location.getBlock().getType() == Material.WATER
                            || location.getBlock().getType() == Material.STATIONARY_WATER
                            || location.getBlock().getType() == Material.LAVA
                            || location.getBlock().getType() == Material.STATIONARY_LAVA
                            || location.getBlock().getType() == Material.TRAP_DOOR
                            || location.getBlock().getType() == Material.IRON_TRAPDOOR) {
                        // Only the first layer (y = Y-0.6) is below Y+0.4, so a liquid or trapdoor
                        // in the block just under the feet is ignored. With Y=64.0, water in block
                        // 63 passes, but water in block 64, 65 or 66 returns false.
                        if (y >= player.getLocation().getY()
                                + 0.4) { // liquid or trapdoor at or above the margin
                            return false;
                        }
                    }
                }
            }
            // Resets y to its start so the next X column is scanned over the same vertical range.
            y = player.getLocation().getY() + .4 - 1;
        }
        return true;
    }
    
    /**
     * Delegates to Bukkit's Material.isSolid for the block at the location.
     */
    public static boolean isSolidBlock(Location location) {
        Material material = location.getBlock().getType();
        if (material.isSolid()) {
            return true;
        } else
            return false;
    }
    
    /**
     * Returns true only if no block in a 3x3 area around the player, over a vertical range that
     * depends on the player's stored y-velocity, passes blocksMovement. Air, liquids, webs and the
     * other listed pass-through materials are allowed.
     */
    public static boolean isInOpenAir(Player player) {
        for (int x = player.getLocation().getBlockX() - 1; x <= player.getLocation()
                .getBlockX() + 1; x++) {
            // With a positive y-velocity the scan starts one block lower. It stops once y exceeds
            // blockY+1, and y keeps the fraction of Y. So at Y=64.3 rising it reads blocks 63 and
            // 64, and not rising only block 64. At Y=64.0 it reads blocks 63 to 65 when rising,
            // and 64 to 65 otherwise.
            for (double y = player.getLocation()
                    .getY() +
                    (PlayerData.get(player).getYVelocity() > 0 ? -1 : 0); y <= player.getLocation().getBlockY() + 1; y++) {
                for (int z = player.getLocation().getBlockZ() - 1; z <= player.getLocation()
                        .getBlockZ() + 1; z++) {
                    Location location = new Location(player.getWorld(), x, y, z);
                    
                    // Any single obstacle ends the scan with false; the remaining blocks are not
                    // read.
                    if (blocksMovement(location.getBlock().getType())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Matches the block type against the listed anvil, stair, single-slab, carpet and snow
     * materials and returns true on the first hit. Double slabs and all other materials give
     * false.
     */
    public static boolean isStairOrSlab(Location location) {
        // Uses the world's block at the location, so the block coordinates are the floored X/Y/Z
        // of the location.
        Material type = location.getWorld().getBlockAt(location).getType();
        //Anvil detection.
        if (type == Material.ANVIL) {
            return true;
        }
        
        //Sandstone Stairs detection.
        if (type == Material.SANDSTONE_STAIRS) {
            return true;
        }
        
        //Acacia Stairs detection.
        if (type == Material.ACACIA_STAIRS) {
            return true;
        }
        
        //Birch wood Stairs detection.
        if (type == Material.BIRCH_WOOD_STAIRS) {
            return true;
        }
        
        //Brick Stairs detection.
        if (type == Material.BRICK_STAIRS) {
            return true;
        }
        
        //Cobble Stairs detection.
        if (type == Material.COBBLESTONE_STAIRS) {
            return true;
        }
        
        //Dark oak Stairs detection.
        if (type == Material.DARK_OAK_STAIRS) {
            return true;
        }
        
        //Jungle Stairs detection.
        if (type == Material.JUNGLE_WOOD_STAIRS) {
            return true;
        }
        
        //Nether brick Stairs detection.
        if (type == Material.NETHER_BRICK_STAIRS) {
            return true;
        }
        
        //Quartz Stairs detection.
        if (type == Material.QUARTZ_STAIRS) {
            return true;
        }
        
        //Red sandstone Stairs detection.
        if (type == Material.RED_SANDSTONE_STAIRS) {
            return true;
        }
        
        //Spruce wood Stairs detection.
        if (type == Material.SPRUCE_WOOD_STAIRS) {
            return true;
        }
        
        //Wood Stairs detection.
        if (type == Material.WOOD_STAIRS) {
            return true;
        }
        
        //Smooth Stairs detection.
        if (type == Material.SMOOTH_STAIRS) {
            return true;
        }
        
        //Sandstone Stairs detection.
        if (type == Material.SANDSTONE_STAIRS) {
            return true;
        }
        
        //Acacia Stairs detection.
        if (type == Material.ACACIA_STAIRS) {
            return true;
        }
        
        //Birch wood Stairs detection.
        if (type == Material.BIRCH_WOOD_STAIRS) {
            return true;
        }
        
        //Brick Stairs detection.
        if (type == Material.BRICK_STAIRS) {
            return true;
        }
        
        //Cobble Stairs detection.
        if (type == Material.COBBLESTONE_STAIRS) {
            return true;
        }
        
        //Dark oak Stairs detection.
        if (type == Material.DARK_OAK_STAIRS) {
            return true;
        }
        
        //Jungle Stairs detection.
        if (type == Material.JUNGLE_WOOD_STAIRS) {
            return true;
        }
        
        //Nether brick Stairs detection.
        if (type == Material.NETHER_BRICK_STAIRS) {
            return true;
        }
        
        //Quartz Stairs detection.
        if (type == Material.QUARTZ_STAIRS) {
            return true;
        }
        
        //Red sandstone Stairs detection.
        if (type == Material.RED_SANDSTONE_STAIRS) {
            return true;
        }
        
        //Spruce wood Stairs detection.
        if (type == Material.SPRUCE_WOOD_STAIRS) {
            return true;
        }
        
        //Wood Stairs detection.
        if (type == Material.WOOD_STAIRS) {
            return true;
        }
        
        //Smooth Stairs detection.
        if (type == Material.SMOOTH_STAIRS) {
            return true;
        }
        
        //Red sandstone Slab detection.
        if (type == Material.STONE_SLAB2) {
            return true;
        }
        
        //Wooden Slab detection.
        if (type == Material.WOOD_STEP) {
            return true;
        }
        
        //Normal Slab detection
        if (type == Material.STEP) {
            return true;
        }
        
        //Carpet
        if (type == Material.CARPET) {
            return true;
        }
        
        //Snow
        if (type == Material.SNOW) {
            return true;
        }
        // Reached for every material not named in the checks above.
        return false;
    }
    
    /**
     * Returns true if isStairOrSlab matches any block in the 3x3 square around the player's block
     * column, on the player's block layer or the one below.
     */
    public static boolean isNearStairs(Player player) {
        Location location;
        
        // Runs for exactly two layers, blockY and blockY-1; for blockY=64 that is layers 64 and
        // 63. The nine locations below cover the centre and all eight neighbours.
        for (int y = player.getLocation().getBlockY(); y > player.getLocation()
                .getBlockY() - 2; y--) {
            World world = player.getLocation().getWorld();
            int x = player.getLocation().getBlockX();
            int z = player.getLocation().getBlockZ();
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x, y, z);
            if (isStairOrSlab(location)) {
                return true;
            }
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x + 1, y, z);
            if (isStairOrSlab(location)) {
                return true;
            }
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x + 1, y, z - 1);
            if (isStairOrSlab(location)) {
                return true;
            }
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x + 1, y, z + 1);
            if (isStairOrSlab(location)) {
                return true;
            }
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x, y, z + 1);
            if (isStairOrSlab(location)) {
                return true;
            }
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x, y, z - 1);
            if (isStairOrSlab(location)) {
                return true;
            }
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x - 1, y, z - 1);
            if (isStairOrSlab(location)) {
                return true;
            }
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x - 1, y, z);
            if (isStairOrSlab(location)) {
                return true;
            }
            
            //Check if player is on stairs or slabs next to player.
            location = new Location(world, x - 1, y, z + 1);
            if (isStairOrSlab(location)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Whitelist of materials treated as full cubes. Any material not named, including every slab,
     * stair and transparent block that is not listed, and a null argument, gives false, because
     * each test is a plain == comparison.
     */
    public static boolean isFullBlock(Material block) {
        if (block == Material.STONE) {
            return true;
        }
        if (block == Material.GRASS) {
            return true;
        }
        if (block == Material.DIRT) {
            return true;
        }
        if (block == Material.COBBLESTONE) {
            return true;
        }
        if (block == Material.WOOD) {
            return true;
        }
        if (block == Material.BEDROCK) {
            return true;
        }
        if (block == Material.SAND) {
            return true;
        }
        if (block == Material.SANDSTONE) {
            return true;
        }
        if (block == Material.GRAVEL) {
            return true;
        }
        if (block == Material.COAL_ORE) {
            return true;
        }
        if (block == Material.DIAMOND_ORE) {
            return true;
        }
        if (block == Material.EMERALD_ORE) {
            return true;
        }
        if (block == Material.GOLD_ORE) {
            return true;
        }
        if (block == Material.IRON_ORE) {
            return true;
        }
        if (block == Material.LAPIS_ORE) {
            return true;
        }
        if (block == Material.QUARTZ_ORE) {
            return true;
        }
        if (block == Material.REDSTONE_ORE) {
            return true;
        }
        if (block == Material.LOG) {
            return true;
        }
        if (block == Material.LOG_2) {
            return true;
        }
        if (block == Material.LEAVES) {
            return true;
        }
        if (block == Material.LEAVES_2) {
            return true;
        }
        if (block == Material.SPONGE) {
            return true;
        }
        if (block == Material.GLASS) {
            return true;
        }
        if (block == Material.LAPIS_BLOCK) {
            return true;
        }
        if (block == Material.DISPENSER) {
            return true;
        }
        if (block == Material.NOTE_BLOCK) {
            return true;
        }
        if (block == Material.WOOL) {
            return true;
        }
        if (block == Material.GOLD_BLOCK) {
            return true;
        }
        if (block == Material.IRON_BLOCK) {
            return true;
        }
        if (block == Material.WOOD_DOUBLE_STEP) {
            return true;
        }
        if (block == Material.DOUBLE_STONE_SLAB2) {
            return true;
        }
        if (block == Material.DOUBLE_STEP) {
            return true;
        }
        if (block == Material.BRICK) {
            return true;
        }
        if (block == Material.TNT) {
            return true;
        }
        if (block == Material.BOOKSHELF) {
            return true;
        }
        if (block == Material.OBSIDIAN) {
            return true;
        }
        if (block == Material.MOSSY_COBBLESTONE) {
            return true;
        }
        if (block == Material.DIAMOND_BLOCK) {
            return true;
        }
        if (block == Material.SNOW_BLOCK) {
            return true;
        }
        if (block == Material.GLOWSTONE) {
            return true;
        }
        if (block == Material.ENDER_STONE) {
            return true;
        }
        if (block == Material.CLAY) {
            return true;
        }
        if (block == Material.HARD_CLAY) {
            return true;
        }
        if (block == Material.STAINED_CLAY) {
            return true;
        }
        if (block == Material.PRISMARINE) {
            return true;
        }
        if (block == Material.HAY_BLOCK) {
            return true;
        } else
            return false;
    }
    
    /**
     * Scans the 3x3x3 box of whole blocks centred on the player's block and returns false on the
     * first flowing or stationary water or lava. Unlike isClearOfLiquidAndClimbables, lily pads,
     * trapdoors and climbables are not considered.
     */
    public static boolean isClearOfLiquid(Player player) {
        for (int x = player.getLocation().getBlockX() - 1; x <= player.getLocation()
                .getBlockX() + 1; x++) {
            for (int y = player.getLocation().getBlockY() - 1; y <= player.getLocation()
                    .getBlockY() + 1; y++) {
                for (int z = player.getLocation().getBlockZ() - 1; z <= player.getLocation()
                        .getBlockZ() + 1; z++) {
                    Location location = new Location(player.getWorld(), x, y, z);
                    
                    if (location.getBlock().getType() == Material.WATER) {
                        return false;
                    } else if (location.getBlock().getType() == Material.STATIONARY_WATER) {
                        return false;
                    } else if (location.getBlock().getType() == Material.LAVA) {
                        return false;
                    } else if (location.getBlock().getType() == Material.STATIONARY_LAVA) {
                        return false;
                    }
                }
            }
        }
        
        return true;
    }

    /**
     * Blacklist: returns false for air, fire, water, lava and the listed plants, wires, torches,
     * buttons, signs, seeds, crops, webs and string, and true for every other material, including
     * a null argument, since each test is an == comparison.
     */
    public static boolean blocksMovement(Material material) {
        // false for air, liquids and other materials that do not block movement
        if (material == Material.AIR) {
            return false;
        } else if (material == Material.FIRE) {
            return false;
        } else if (material == Material.LEVER) {
            return false;
        } else if (material == Material.REDSTONE_WIRE) {
            return false;
        } else if (material == Material.SIGN_POST) {
            return false;
        } else if (material == Material.SIGN) {
            return false;
        } else if (material == Material.WATER) {
            return false;
        } else if (material == Material.STATIONARY_WATER) {
            return false;
        } else if (material == Material.LAVA) {
            return false;
        } else if (material == Material.STATIONARY_LAVA) {
            return false;
        } else if (material == Material.DOUBLE_PLANT) {
            return false;
        } else if (material == Material.LONG_GRASS) {
            return false;
        } else if (material == Material.YELLOW_FLOWER) {
            return false;
        } else if (material == Material.RED_ROSE) {
            return false;
        } else if (material == Material.DEAD_BUSH) {
            return false;
        } else if (material == Material.WEB) {
            return false;
        } else if (material == Material.STRING) {
            return false;
        } else if (material == Material.TORCH) {
            return false;
        } else if (material == Material.REDSTONE_TORCH_OFF) {
            return false;
        } else if (material == Material.REDSTONE_TORCH_ON) {
            return false;
        } else if (material == Material.STONE_BUTTON) {
            return false;
        } else if (material == Material.WOOD_BUTTON) {
            return false;
        } else if (material == Material.WALL_SIGN) {
            return false;
        } else if (material == Material.SEEDS) {
            return false;
        } else if (material == Material.MELON_SEEDS) {
            return false;
        } else if (material == Material.PUMPKIN_SEEDS) {
            return false;
        } else if (material == Material.CROPS) {
            return false;
        } else
            return true;
    }
    
    /**
     * Returns true if ICE or PACKED_ICE is in the block one below the given Y, in the location's
     * own column or in the neighbour columns chosen by the same 0.3 edge rule as isCeilingBlocked.
     */
    public static boolean isOnIce(Location location) {
        // Lowers Y by one so the block under the feet is checked. For Y=64.0 that is layer 63; for
        // Y=64.5 (half a block up) it is still layer 63, since 63.5 floors to 63.
        Location loc = new Location(location.getWorld(), location.getX(), location.getY() - 1, location.getZ());
        int diffX = 0, diffZ = 0;
        
        if (loc.getX() % 1 > .7 || loc.getX() % 1 > -.3 && loc.getX() % 1 < 0) {
            // positive diffX
            diffX = 1;
        } else {
            if (loc.getX() % 1 < 0.3 && loc.getX() % 1 > 0) {
                // negative diffX
                diffX = -1;
            } else if (loc.getX() % 1 < -.7) {
                diffX = -1;
            }
        }
        
        if (loc.getZ() % 1 > .7 || loc.getZ() % 1 > -.3 && loc.getZ() % 1 < 0) {
            // positive diffZ
            diffZ = 1;
        } else {
            if (loc.getZ() % 1 < 0.3 && loc.getZ() % 1 > 0) {
                //negative diffZ
                diffZ = -1;
            } else if (loc.getZ() % 1 < -.7) {
                diffZ = -1;
            }
        }
        
        Location locationZ = new Location(loc.getWorld(), loc.getX(),
                loc.getY(), loc.getZ() + diffZ);
        Location locationXZ = new Location(loc.getWorld(), loc.getX() + diffX, loc.getY(),
                loc.getZ() + diffZ);
        Location locationX = new Location(loc.getWorld(), loc.getX() + diffX,
                loc.getY(), loc.getZ());
        
        // All four columns are checked for ICE first and then for PACKED_ICE; the result is the
        // same as testing both types per column, only the order of reads differs.
        if (loc.getBlock().getType() == Material.ICE) {
            return true;
        }
        if (locationZ.getBlock().getType() == Material.ICE) {
            return true;
        }
        if (locationXZ.getBlock().getType() == Material.ICE) {
            return true;
        }
        if (locationX.getBlock().getType() == Material.ICE) {
            return true;
        }
        
        if (loc.getBlock().getType() == Material.PACKED_ICE) {
            return true;
        }
        if (locationZ.getBlock().getType() == Material.PACKED_ICE) {
            return true;
        }
        if (locationXZ.getBlock().getType() == Material.PACKED_ICE) {
            return true;
        }
        if (locationX.getBlock().getType() == Material.PACKED_ICE) {
            return true;
        } else
            return false;
    }

    /**
     * Checks only the player's own block column, at feet, head (feet+1) and below (feet-1), for
     * LADDER; neighbour columns and vines are not considered.
     */
    public static boolean isOnLadder(Player player) {
        int x = player.getLocation().getBlockX();
        int y = player.getLocation().getBlockY();
        int z = player.getLocation().getBlockZ();
        
        Location feet = new Location(player.getWorld(), x, y, z);
        Location head = new Location(player.getWorld(), x, y + 1, z);
        Location below = new Location(player.getWorld(), x, y - 1, z);
        
        if (feet.getBlock().getType() == Material.LADDER) {
            return true;
        }
        if (head.getBlock().getType() == Material.LADDER) {
            return true;
        }
        if (below.getBlock().getType() == Material.LADDER) {
            return true;
        } else
            return false;
    }
    
    /**
     * Counts water and lava, flowing or stationary, among the nine blocks of a 3x3 square centred
     * on the location's block at half a block above its Y, and returns true when at least six of
     * the nine are liquid.
     */
    public static boolean isNearWater(Location location) {
        Location fixedLocation = location.clone();
        
        // Raising Y by 0.5 picks the layer: Y=64.0 and Y=64.4 read layer 64, while Y=64.5 reads
        // layer 65.
        fixedLocation.setY(fixedLocation.getY() + 0.5);
        HashMap<Integer, Material> materials = new HashMap<>();
        
        boolean boundingBox = Flags.boundingBox;
        
        // Each neighbour is taken relative to the centre block, so these are whole-block positions
        // and the fraction of X and Z plays no part here, unlike the edge-offset methods.
        Location center = fixedLocation.getBlock().getLocation();
        Location plusX = fixedLocation.getBlock().getRelative(1, 0, 0).getLocation();
        Location minusX = fixedLocation.getBlock().getRelative(-1, 0, 0).getLocation();
        Location plusZ = fixedLocation.getBlock().getRelative(0, 0, 1).getLocation();
        Location minusZ = fixedLocation.getBlock().getRelative(0, 0, -1).getLocation();
        Location plusPP = fixedLocation.getBlock().getRelative(1, 0, 1).getLocation();
        Location minusMM = fixedLocation.getBlock().getRelative(-1, 0, -1).getLocation();
        Location minusPP = fixedLocation.getBlock().getRelative(-1, 0, 1).getLocation();
        Location plusMM = fixedLocation.getBlock().getRelative(1, 0, -1).getLocation();
        
        materials.clear();
        materials.put(0, center.getBlock().getType());
        materials.put(1, plusX.getBlock().getType());
        materials.put(2, minusX.getBlock().getType());
        materials.put(3, plusZ.getBlock().getType());
        materials.put(4, minusZ.getBlock().getType());
        materials.put(5, plusPP.getBlock().getType());
        materials.put(6, minusMM.getBlock().getType());
        materials.put(7, minusPP.getBlock().getType());
        materials.put(8, plusMM.getBlock().getType());
        // The map holds the nine materials under keys 0 to 8; the loop below only counts them, so
        // the order of iteration does not change the result.
        int liquidBlocks = 0;
        Iterator<Integer> iterator = materials.keySet().iterator();
        boolean advance;
        // When advance starts true, the first pass only checks hasNext and clears advance, and the
        // next pass reads a key. When it starts false, a key is read at once. Either way, each of
        // the nine entries is read exactly once before the method returns.
        if (boundingBox) {
            advance = false;
        } else {
            advance = true;
        }
        // counts the liquid blocks among the nine around the location
        while (true) {
            int i;
            if (advance) {
                if (iterator.hasNext()) {
                    advance = false;
                    continue;
                }
                // Reached once all nine entries have been counted. For example, five liquid blocks
                // out of nine gives false and six gives true.
                return liquidBlocks >= 6;
            } else {
                i = iterator.next();
            }
            if (materials.get(i) == Material.WATER) {
                liquidBlocks++;
            } else if (materials.get(i) == Material.STATIONARY_WATER) {
                liquidBlocks++;
            } else if (materials.get(i) == Material.LAVA) {
                liquidBlocks++;
            } else if (materials.get(i) == Material.STATIONARY_LAVA) {
                liquidBlocks++;
            }
            advance = true;
        }
    }
    
    /**
     * Returns true when the fraction of X or of Z lies in a narrow band around 0.3 or 0.7 from the
     * block edge, for either sign of the coordinate; all other positions give false.
     */
    public static boolean isAtBlockEdge(Location location) {
        // For example, x=10.7 has fraction about 0.7 and falls in [.69,.708], and x=-3.3 has
        // fraction about -0.3 and falls in [-.31,-.292]. x=10.5 matches no band, so the Z tests
        // decide.
        if (location.getX() % 1 >= .69 && location.getX() % 1 <= .708) {
            return true;
        } else if (location.getX() % 1 >= .292 && location.getX() % 1 <= .31) {
            return true;
        } else if (location.getX() % 1 <= -.69 && location.getX() % 1 >= -.708) {
            return true;
        } else if (location.getX() % 1 <= -.292 && location.getX() % 1 >= -.31) {
            return true;
        } else if (location.getZ() % 1 >= .69 && location.getZ() % 1 <= .708) {
            return true;
        } else if (location.getZ() % 1 >= .292 && location.getZ() % 1 <= .31) {
            return true;
        } else if (location.getZ() % 1 <= -.69 && location.getZ() % 1 >= -.708) {
            return true;
        } else if (location.getZ() % 1 <= -.292 && location.getZ() % 1 >= -.31) {
            return true;
        } else
            return false;
    }
    
}
