/*
 * Answers questions about the blocks around a player or a location for movement checks: whether
 * they touch cobweb, ladders, vines, ice, liquid, stairs or slabs, whether there is room, and
 * whether they stand on something. Every method is static and keeps no state. Each one reads block
 * types from the world when it is called, so results reflect that moment and calls can come in any
 * order. One recurring pattern picks the neighbouring block columns that the position is within
 * 0.3 of, so a position near an edge is checked in up to four columns. Other methods scan fixed
 * 3x3 grids on stacked layers. isOnSolidGround builds on hasMaterialNear and hasStairNearby, and
 * hasRoom reads the fall distance kept in each player's data.
 */
package de.zallabex.anticheat;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

import de.zallabex.nnc.enums.BlockHeight;

public class BlockChecks {
   /**
    * Checks for cobweb around the feet first and, only if none is found, again one block higher,
    * so a web at head height also counts. The second check uses the same Location object after its
    * Y has been raised by one.
    */
   public static boolean isInWeb(Player player) {
      Location location = player.getLocation();
      if (!hasMaterialNear(location, Material.WEB)) {
         location.setY(location.getY() + 1.0D);
         return hasMaterialNear(location, Material.WEB);
      } else {
         return true;
      }
   }

   /**
    * Returns true if the material is in the block at the position or in up to three neighbouring
    * columns chosen from how close X and Z are to a block edge. When Y has a fraction, the block
    * one layer up in each of those columns is checked as well. Checks stop at the first match.
    */
   public static boolean hasMaterialNear(Location location, Material material) {
      int offsetX = 0;
      int offsetZ = 0;
      // Step towards the neighbouring block whose edge the position is close to
      if (location.getX() % 1.0D > 0.7D || (location.getX() % 1.0D > -0.3D && location.getX() % 1.0D < 0.0D)) {
         // Java's % keeps the dividend's sign, so for negative X the fraction lies in (-1, 0]. x =
         // -3.1 gives -0.1, which falls in (-0.3, 0) and steps to +1, just as x = 10.85 does with
         // 0.85, because both sit in the upper 0.3 of their block (block -4 spans -4 to -3).
         offsetX = 1;
      } else if ((location.getX() % 1.0D < 0.3D && location.getX() % 1.0D > 0.0D) || location.getX() % 1.0D < -0.7D) {
         // Lower 0.3 of the block: x = 10.2 gives 0.2 and x = -3.8 gives -0.8, and both step to
         // -1. A fraction between 0.3 and 0.7, or exactly 0, leaves the offset at 0, and the
         // neighbour probes then fall back onto the centre column.
         offsetX = -1;
      }

      if (location.getZ() % 1.0D > 0.7D || (location.getZ() % 1.0D > -0.3D && location.getZ() % 1.0D < 0.0D)) {
         offsetZ = 1;
      } else if ((location.getZ() % 1.0D < 0.3D && location.getZ() % 1.0D > 0.0D) || location.getZ() % 1.0D < -0.7D) {
         offsetZ = -1;
      }

      // The neighbours keep the unrounded coordinates and add only whole offsets, so each one
      // lands in an adjacent column: one across Z, one diagonal and one across X.
      Location sideZ = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ() + offsetZ);
      Location corner = new Location(location.getWorld(), location.getX() + offsetX, location.getY(), location.getZ() + offsetZ);
      Location sideX = new Location(location.getWorld(), location.getX() + offsetX, location.getY(), location.getZ());
      if (location.getBlock().getType() == material) {
         return true;
      } else if (location.getBlock().getRelative(0, 1, 0).getType() == material && location.getY() % 1.0D != 0.0D) {
         return true;
      } else if (sideZ.getBlock().getRelative(0, 1, 0).getType() == material && location.getY() % 1.0D != 0.0D) {
         return true;
      } else if (corner.getBlock().getRelative(0, 1, 0).getType() == material && location.getY() % 1.0D != 0.0D) {
         return true;
      } else if (sideX.getBlock().getRelative(0, 1, 0).getType() == material && location.getY() % 1.0D != 0.0D) {
         return true;
      } else if (sideZ.getBlock().getType() == material) {
         return true;
      } else if (corner.getBlock().getType() == material) {
         return true;
      } else {
         return sideX.getBlock().getType() == material;
      }
   }

   /**
    * Looks two blocks above the given position and reports anything that is not AIR, in the same
    * column and in up to three adjacent columns picked by the same edge rule as hasMaterialNear.
    * Because only AIR is tested, torches, signs or liquids also count as blocking. Example: a
    * location at Y = 64.0 reads layer 66.
    */
   public static boolean isBlockedAbove(Location location) {
      int offsetX = 0;
      int offsetZ = 0;
      // Cloning before add leaves the caller's Location unchanged, since add modifies the object
      // it is called on.
      Location above = location.clone().add(0.0D, 2.0D, 0.0D);
      if (above.getX() % 1.0D > 0.7D || (above.getX() % 1.0D > -0.3D && above.getX() % 1.0D < 0.0D)) {
         offsetX = 1;
      } else if ((above.getX() % 1.0D < 0.3D && above.getX() % 1.0D > 0.0D) || above.getX() % 1.0D < -0.7D) {
         offsetX = -1;
      }

      if (above.getZ() % 1.0D > 0.7D || (above.getZ() % 1.0D > -0.3D && above.getZ() % 1.0D < 0.0D)) {
         offsetZ = 1;
      } else if ((above.getZ() % 1.0D < 0.3D && above.getZ() % 1.0D > 0.0D) || above.getZ() % 1.0D < -0.7D) {
         offsetZ = -1;
      }

      Location sideZ = new Location(above.getWorld(), above.getX(), above.getY(), above.getZ() + offsetZ);
      Location corner = new Location(above.getWorld(), above.getX() + offsetX, above.getY(), above.getZ() + offsetZ);
      Location sideX = new Location(above.getWorld(), above.getX() + offsetX, above.getY(), above.getZ());
      // The centre is checked first; with a middle fraction on both axes, all four probes read the
      // same block.
      if (above.getBlock().getType() != Material.AIR) {
         return true;
      } else if (sideZ.getBlock().getType() != Material.AIR) {
         return true;
      } else if (corner.getBlock().getType() != Material.AIR) {
         return true;
      } else {
         return sideX.getBlock().getType() != Material.AIR;
      }
   }

   /**
    * Returns false when a ladder or vine is near the feet, when a lily pad is anywhere in the
    * scanned box, or when water, lava or a trapdoor sits at least 0.4 above the feet; otherwise
    * returns true. The box is the 3x3 columns around the player, sampled at Y - 0.6 and then at
    * every whole block above while the sample stays at most Y + 2.5.
    */
   public static boolean isOnLand(Player player) {
      if (hasMaterialNear(player.getLocation(), Material.LADDER)) {
         return false;
      } else if (hasMaterialNear(player.getLocation(), Material.VINE)) {
         return false;
      } else {
         int x = player.getLocation().getBlockX() - 1;
         // Example: Y = 64.0 gives samples at 63.4, 64.4, 65.4 and 66.4, which are blocks 63 to
         // 66. The lowest sample can only return false through a lily pad, because the liquid and
         // trapdoor test requires y >= Y + 0.4.
         double y = player.getLocation().getY() + 0.4D - 1.0D;
         int z = player.getLocation().getBlockZ() - 1;

         // z is the innermost loop and is reset after each layer, and y is reset after each x
         // column. Without these resets the inner loops would run only for the first column. Each
         // loop bound reads the player's location again.
         while (x <= player.getLocation().getBlockX() + 1) {
            while (y <= player.getLocation().getY() + 2.5D) {
               while (z <= player.getLocation().getBlockZ() + 1) {
                  Location location = new Location(player.getWorld(), x, y, z);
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
                     // Only blocks reaching at least 0.4 above the feet count
                     if (y >= player.getLocation().getY() + 0.4D) {
                        return false;
                     }
                  }

                  ++z;
               }

               z = player.getLocation().getBlockZ() - 1;
               y += 1.0D;
            }

            y = player.getLocation().getY() + 0.4D - 1.0D;
            ++x;
         }

         return true;
      }
   }

   /**
    * Uses Bukkit's own solidity flag for the material, unlike hasRoom, which uses the hand-written
    * list in isSolidMaterial.
    */
   public static boolean isSolidAt(Location location) {
      return location.getBlock().getType().isSolid();
   }

   /**
    * Returns false at the first block in the 3x3 columns around the player that isSolidMaterial
    * treats as solid, and true when all are passable. Layers rise in whole steps from the
    * unfloored Y up to block Y + 1, so the count depends on the fraction. Y = 64.0 reads layers 64
    * and 65; Y = 64.3 reads only 64.3, because 65.3 exceeds 65; a falling player at 64.3 starts at
    * 63.3 and reads layers 63 and 64.
    */
   public static boolean hasRoom(Player player) {
      int x = player.getLocation().getBlockX() - 1;
      // Start one block lower while the player is falling
      double y = player.getLocation().getY() + (PlayerDataManager.getData(player).getFallDistance() > 0.0D ? -1 : 0);
      int z = player.getLocation().getBlockZ() - 1;

      while (x <= player.getLocation().getBlockX() + 1) {
         while (y <= player.getLocation().getBlockY() + 1) {
            while (z <= player.getLocation().getBlockZ() + 1) {
               Location location = new Location(player.getWorld(), x, y, z);
               if (isSolidMaterial(location.getBlock().getType())) {
                  return false;
               }

               ++z;
            }

            z = player.getLocation().getBlockZ() - 1;
            y += 1.0D;
         }

         // The start layer is recomputed for each x column, reading the stored fall distance again
         // each time.
         y = player.getLocation().getY() + (PlayerDataManager.getData(player).getFallDistance() > 0.0D ? -1 : 0);
         ++x;
      }

      return true;
   }

   /**
    * Returns true only for the listed types: anvil, the stair types, stone and wood slabs, carpet
    * and snow. Any other type, including AIR, gives false. The block is taken at the location's
    * floored coordinates.
    */
   public static boolean isStairOrSlab(Location location) {
      Material type = location.getWorld().getBlockAt(location).getType();
      if (type == Material.ANVIL) {
         return true;
      } else if (type == Material.SANDSTONE_STAIRS) {
         return true;
      } else if (type == Material.ACACIA_STAIRS) {
         return true;
      } else if (type == Material.BIRCH_WOOD_STAIRS) {
         return true;
      } else if (type == Material.BRICK_STAIRS) {
         return true;
      } else if (type == Material.COBBLESTONE_STAIRS) {
         return true;
      } else if (type == Material.DARK_OAK_STAIRS) {
         return true;
      } else if (type == Material.JUNGLE_WOOD_STAIRS) {
         return true;
      } else if (type == Material.NETHER_BRICK_STAIRS) {
         return true;
      } else if (type == Material.QUARTZ_STAIRS) {
         return true;
      } else if (type == Material.RED_SANDSTONE_STAIRS) {
         return true;
      } else if (type == Material.SPRUCE_WOOD_STAIRS) {
         return true;
      } else if (type == Material.WOOD_STAIRS) {
         return true;
      } else if (type == Material.SMOOTH_STAIRS) {
         return true;
      } else if (type == Material.SANDSTONE_STAIRS) {
         return true;
      } else if (type == Material.ACACIA_STAIRS) {
         return true;
      } else if (type == Material.BIRCH_WOOD_STAIRS) {
         return true;
      } else if (type == Material.BRICK_STAIRS) {
         return true;
      } else if (type == Material.COBBLESTONE_STAIRS) {
         return true;
      } else if (type == Material.DARK_OAK_STAIRS) {
         return true;
      } else if (type == Material.JUNGLE_WOOD_STAIRS) {
         return true;
      } else if (type == Material.NETHER_BRICK_STAIRS) {
         return true;
      } else if (type == Material.QUARTZ_STAIRS) {
         return true;
      } else if (type == Material.RED_SANDSTONE_STAIRS) {
         return true;
      } else if (type == Material.SPRUCE_WOOD_STAIRS) {
         return true;
      } else if (type == Material.WOOD_STAIRS) {
         return true;
      } else if (type == Material.SMOOTH_STAIRS) {
         return true;
      } else if (type == Material.STONE_SLAB2) {
         return true;
      } else if (type == Material.WOOD_STEP) {
         return true;
      } else if (type == Material.STEP) {
         return true;
      } else if (type == Material.CARPET) {
         return true;
      } else {
         return type == Material.SNOW;
      }
   }

   public static boolean isNearStairs(Player player) {
      // Passes the player's current position straight to hasStairNearby, so the same two layers
      // under and at the feet are scanned.
      return hasStairNearby(player.getLocation());
   }

   /**
    * Scans the 3x3 columns around the location's block on two layers, the feet layer and the one
    * below, and returns at the first stair or slab found. Example: a location at Y = 64.5 reads
    * layers 64 and 63.
    */
   public static boolean hasStairNearby(Location location) {
      int y = location.getBlockY();
      World world = location.getWorld();
      int x = location.getBlockX();
      int z = location.getBlockZ();

      // The loop runs only for y = blockY and blockY - 1 and stops when y reaches blockY - 2.
      while (y > location.getBlockY() - 2) {
         if (isStairOrSlab(new Location(world, x, y, z))) {
            return true;
         }

         if (isStairOrSlab(new Location(world, x + 1, y, z))) {
            return true;
         }

         if (isStairOrSlab(new Location(world, x + 1, y, z - 1))) {
            return true;
         }

         if (isStairOrSlab(new Location(world, x + 1, y, z + 1))) {
            return true;
         }

         if (isStairOrSlab(new Location(world, x, y, z + 1))) {
            return true;
         }

         if (isStairOrSlab(new Location(world, x, y, z - 1))) {
            return true;
         }

         if (isStairOrSlab(new Location(world, x - 1, y, z - 1))) {
            return true;
         }

         if (isStairOrSlab(new Location(world, x - 1, y, z))) {
            return true;
         }

         if (isStairOrSlab(new Location(world, x - 1, y, z + 1))) {
            return true;
         }

         --y;
      }

      return false;
   }

   /**
    * Works as a whitelist: returns true only for the listed materials, such as stone, ores, logs,
    * leaves, glass, wool and clay. Everything else, including AIR and any type not named, gives
    * false.
    */
   public static boolean isFullBlock(Material material) {
      if (material == Material.STONE) {
         return true;
      } else if (material == Material.GRASS) {
         return true;
      } else if (material == Material.DIRT) {
         return true;
      } else if (material == Material.COBBLESTONE) {
         return true;
      } else if (material == Material.WOOD) {
         return true;
      } else if (material == Material.BEDROCK) {
         return true;
      } else if (material == Material.SAND) {
         return true;
      } else if (material == Material.SANDSTONE) {
         return true;
      } else if (material == Material.GRAVEL) {
         return true;
      } else if (material == Material.COAL_ORE) {
         return true;
      } else if (material == Material.DIAMOND_ORE) {
         return true;
      } else if (material == Material.EMERALD_ORE) {
         return true;
      } else if (material == Material.GOLD_ORE) {
         return true;
      } else if (material == Material.IRON_ORE) {
         return true;
      } else if (material == Material.LAPIS_ORE) {
         return true;
      } else if (material == Material.QUARTZ_ORE) {
         return true;
      } else if (material == Material.REDSTONE_ORE) {
         return true;
      } else if (material == Material.LOG) {
         return true;
      } else if (material == Material.LOG_2) {
         return true;
      } else if (material == Material.LEAVES) {
         return true;
      } else if (material == Material.LEAVES_2) {
         return true;
      } else if (material == Material.SPONGE) {
         return true;
      } else if (material == Material.GLASS) {
         return true;
      } else if (material == Material.LAPIS_BLOCK) {
         return true;
      } else if (material == Material.DISPENSER) {
         return true;
      } else if (material == Material.NOTE_BLOCK) {
         return true;
      } else if (material == Material.WOOL) {
         return true;
      } else if (material == Material.GOLD_BLOCK) {
         return true;
      } else if (material == Material.IRON_BLOCK) {
         return true;
      } else if (material == Material.WOOD_DOUBLE_STEP) {
         return true;
      } else if (material == Material.DOUBLE_STONE_SLAB2) {
         return true;
      } else if (material == Material.DOUBLE_STEP) {
         return true;
      } else if (material == Material.BRICK) {
         return true;
      } else if (material == Material.TNT) {
         return true;
      } else if (material == Material.BOOKSHELF) {
         return true;
      } else if (material == Material.OBSIDIAN) {
         return true;
      } else if (material == Material.MOSSY_COBBLESTONE) {
         return true;
      } else if (material == Material.DIAMOND_BLOCK) {
         return true;
      } else if (material == Material.SNOW) {
         return true;
      } else if (material == Material.GLOWSTONE) {
         return true;
      } else if (material == Material.ENDER_STONE) {
         return true;
      } else if (material == Material.CLAY) {
         return true;
      } else if (material == Material.HARD_CLAY) {
         return true;
      } else if (material == Material.STAINED_CLAY) {
         return true;
      } else if (material == Material.PRISMARINE) {
         return true;
      } else if (material == Material.HAY_BLOCK) {
         return true;
      } else if (material == Material.MELON_BLOCK) {
         return true;
      } else {
         return material == Material.PUMPKIN;
      }
   }

   /**
    * Checks the 3x3x3 cube of whole blocks around the player's feet block, from one layer below to
    * one above. Returns false at the first flowing or still water or lava, and true when none is
    * found. Unlike isInLiquid, it uses the floored Y and also counts liquid below the feet.
    */
   public static boolean isDryAround(Player player) {
      int x = player.getLocation().getBlockX() - 1;
      int y = player.getLocation().getBlockY() - 1;
      int z = player.getLocation().getBlockZ() - 1;

      while (x <= player.getLocation().getBlockX() + 1) {
         while (y <= player.getLocation().getBlockY() + 1) {
            while (z <= player.getLocation().getBlockZ() + 1) {
               Location location = new Location(player.getWorld(), x, y, z);
               if (location.getBlock().getType() == Material.WATER) {
                  return false;
               }

               if (location.getBlock().getType() == Material.STATIONARY_WATER) {
                  return false;
               }

               if (location.getBlock().getType() == Material.LAVA) {
                  return false;
               }

               if (location.getBlock().getType() == Material.STATIONARY_LAVA) {
                  return false;
               }

               ++z;
            }

            z = player.getLocation().getBlockZ() - 1;
            ++y;
         }

         y = player.getLocation().getBlockY() - 1;
         ++x;
      }

      return true;
   }

   /**
    * Samples the 3x3 columns at Y - 0.6, Y + 0.4 and Y + 1.4; the loop stops once it passes Y +
    * 2.0. Returns true on water or lava in the upper two samples; for example, Y = 64.0 looks for
    * the hit in blocks 64 and 65. The lowest sample never gives true because of the 0.4 test, so
    * liquid under the feet alone is ignored.
    */
   public static boolean isInLiquid(Player player) {
      int x = player.getLocation().getBlockX() - 1;
      double y = player.getLocation().getY() + 0.4D - 1.0D;
      int z = player.getLocation().getBlockZ() - 1;

      while (x <= player.getLocation().getBlockX() + 1) {
         while (y <= player.getLocation().getY() + 2.0D) {
            while (z <= player.getLocation().getBlockZ() + 1) {
               Location location = new Location(player.getWorld(), x, y, z);
               if (location.getBlock().getType() == Material.WATER
                     || location.getBlock().getType() == Material.STATIONARY_WATER
                     || location.getBlock().getType() == Material.LAVA
                     || location.getBlock().getType() == Material.STATIONARY_LAVA) {
                  // Only liquid reaching at least 0.4 above the feet counts
                  if (y >= player.getLocation().getY() + 0.4D) {
                     return true;
                  }
               }

               ++z;
            }

            z = player.getLocation().getBlockZ() - 1;
            y += 1.0D;
         }

         y = player.getLocation().getY() + 0.4D - 1.0D;
         ++x;
      }

      return false;
   }

   /**
    * Works as a blacklist: returns false for AIR, fire, liquids, plants, webs, torches, buttons,
    * levers, signs, redstone wire, crops and seeds. Every other type gives true, so hasRoom treats
    * any block not named here as an obstacle.
    */
   public static boolean isSolidMaterial(Material type) {
      if (type == Material.AIR) {
         return false;
      } else if (type == Material.FIRE) {
         return false;
      } else if (type == Material.LEVER) {
         return false;
      } else if (type == Material.REDSTONE_WIRE) {
         return false;
      } else if (type == Material.SIGN_POST) {
         return false;
      } else if (type == Material.SIGN) {
         return false;
      } else if (type == Material.WATER) {
         return false;
      } else if (type == Material.STATIONARY_WATER) {
         return false;
      } else if (type == Material.LAVA) {
         return false;
      } else if (type == Material.STATIONARY_LAVA) {
         return false;
      } else if (type == Material.DOUBLE_PLANT) {
         return false;
      } else if (type == Material.LONG_GRASS) {
         return false;
      } else if (type == Material.YELLOW_FLOWER) {
         return false;
      } else if (type == Material.RED_ROSE) {
         return false;
      } else if (type == Material.DEAD_BUSH) {
         return false;
      } else if (type == Material.WEB) {
         return false;
      } else if (type == Material.STRING) {
         return false;
      } else if (type == Material.TORCH) {
         return false;
      } else if (type == Material.REDSTONE_TORCH_OFF) {
         return false;
      } else if (type == Material.REDSTONE_TORCH_ON) {
         return false;
      } else if (type == Material.STONE_BUTTON) {
         return false;
      } else if (type == Material.WOOD_BUTTON) {
         return false;
      } else if (type == Material.WALL_SIGN) {
         return false;
      } else if (type == Material.SEEDS) {
         return false;
      } else if (type == Material.MELON_SEEDS) {
         return false;
      } else if (type == Material.PUMPKIN_SEEDS) {
         return false;
      } else {
         return type != Material.CROPS;
      }
   }

   /**
    * Looks one block below the feet, in the same column and in up to three neighbouring columns
    * chosen by the same edge rule as hasMaterialNear, and returns true if any of them holds ice or
    * packed ice. Example: feet at (10.8, 65.0, 3.5) read layer 64 in columns x 10 and 11 at z 3
    * only, because Z's fraction of 0.5 gives no Z offset.
    */
   public static boolean isOnIce(Location location) {
      Location below = new Location(location.getWorld(), location.getX(), location.getY() - 1.0D, location.getZ());
      int offsetX = 0;
      int offsetZ = 0;
      if (below.getX() % 1.0D > 0.7D || (below.getX() % 1.0D > -0.3D && below.getX() % 1.0D < 0.0D)) {
         offsetX = 1;
      } else if ((below.getX() % 1.0D < 0.3D && below.getX() % 1.0D > 0.0D) || below.getX() % 1.0D < -0.7D) {
         offsetX = -1;
      }

      if (below.getZ() % 1.0D > 0.7D || (below.getZ() % 1.0D > -0.3D && below.getZ() % 1.0D < 0.0D)) {
         offsetZ = 1;
      } else if ((below.getZ() % 1.0D < 0.3D && below.getZ() % 1.0D > 0.0D) || below.getZ() % 1.0D < -0.7D) {
         offsetZ = -1;
      }

      Location sideZ = new Location(below.getWorld(), below.getX(), below.getY(), below.getZ() + offsetZ);
      Location corner = new Location(below.getWorld(), below.getX() + offsetX, below.getY(), below.getZ() + offsetZ);
      Location sideX = new Location(below.getWorld(), below.getX() + offsetX, below.getY(), below.getZ());
      if (below.getBlock().getType() == Material.ICE) {
         return true;
      } else if (sideZ.getBlock().getType() == Material.ICE) {
         return true;
      } else if (corner.getBlock().getType() == Material.ICE) {
         return true;
      } else if (sideX.getBlock().getType() == Material.ICE) {
         return true;
      } else if (below.getBlock().getType() == Material.PACKED_ICE) {
         return true;
      } else if (sideZ.getBlock().getType() == Material.PACKED_ICE) {
         return true;
      } else if (corner.getBlock().getType() == Material.PACKED_ICE) {
         return true;
      } else {
         return sideX.getBlock().getType() == Material.PACKED_ICE;
      }
   }

   /**
    * Returns true if a ladder or vine is in the feet block or in the block 0.2 higher. The second
    * probe only reaches a different block when Y's fraction is 0.8 or more; for example, Y = 64.85
    * also reads block 65. Both probes are new Locations, so the argument is left unchanged.
    */
   public static boolean isOnClimbable(Location location) {
      double x = location.getX();
      double y = location.getY();
      double z = location.getZ();
      Location feet = new Location(location.getWorld(), x, y, z);
      Location raised = new Location(location.getWorld(), x, y + 0.2D, z);
      if (feet.getBlock().getType() == Material.LADDER) {
         return true;
      } else if (feet.getBlock().getType() == Material.VINE) {
         return true;
      } else if (raised.getBlock().getType() == Material.LADDER) {
         return true;
      } else {
         return raised.getBlock().getType() == Material.VINE;
      }
   }

   /**
    * Raises the position by half a block, takes the 3x3 blocks on that layer and counts the water
    * or lava among the nine; six or more gives true. Example: Y = 63.7 is raised to 64.2 and reads
    * layer 64, so a position in the upper half of a block is judged by the layer above it.
    */
   public static boolean isSurroundedByLiquid(Location location) {
      Location center = location.clone();
      center.setY(center.getY() + 0.5D);
      // Keys 0 to 8 are fixed slots for the nine blocks. Only the values are counted, so the order
      // of the keys does not matter.
      HashMap<Integer, Material> blocks = new HashMap<>();
      Location middle = center.getBlock().getLocation();
      Location east = center.getBlock().getRelative(1, 0, 0).getLocation();
      Location west = center.getBlock().getRelative(-1, 0, 0).getLocation();
      Location south = center.getBlock().getRelative(0, 0, 1).getLocation();
      Location north = center.getBlock().getRelative(0, 0, -1).getLocation();
      Location southEast = center.getBlock().getRelative(1, 0, 1).getLocation();
      Location northWest = center.getBlock().getRelative(-1, 0, -1).getLocation();
      Location southWest = center.getBlock().getRelative(-1, 0, 1).getLocation();
      Location northEast = center.getBlock().getRelative(1, 0, -1).getLocation();
      blocks.clear();
      blocks.put(0, middle.getBlock().getType());
      blocks.put(1, east.getBlock().getType());
      blocks.put(2, west.getBlock().getType());
      blocks.put(3, south.getBlock().getType());
      blocks.put(4, north.getBlock().getType());
      blocks.put(5, southEast.getBlock().getType());
      blocks.put(6, northWest.getBlock().getType());
      blocks.put(7, southWest.getBlock().getType());
      blocks.put(8, northEast.getBlock().getType());
      int liquidCount = 0;
      Iterator<Integer> iterator = blocks.keySet().iterator();

      while (iterator.hasNext()) {
         int key = iterator.next();
         if (blocks.get(key) == Material.WATER
               || blocks.get(key) == Material.STATIONARY_WATER
               || blocks.get(key) == Material.LAVA
               || blocks.get(key) == Material.STATIONARY_LAVA) {
            ++liquidCount;
         }
      }

      // For example, five liquid blocks and four other blocks give false.
      return liquidCount >= 6;
   }

   /**
    * Returns true when X or Z, taken modulo 1 with its sign kept, lies in the narrow band 0.69 to
    * 0.708 or 0.292 to 0.31, or in the negative of either band. For example, x = 12.7 and x = -5.3
    * both give true, while x = 12.5 gives false unless Z matches.
    */
   public static boolean isNearBlockEdge(Location location) {
      if (location.getX() % 1.0D >= 0.69D) {
         if (location.getX() % 1.0D <= 0.708D) {
            return true;
         }
      }

      if (location.getX() % 1.0D >= 0.292D) {
         if (location.getX() % 1.0D <= 0.31D) {
            return true;
         }
      }

      if (location.getX() % 1.0D <= -0.69D) {
         if (location.getX() % 1.0D >= -0.708D) {
            return true;
         }
      }

      if (location.getX() % 1.0D <= -0.292D) {
         if (location.getX() % 1.0D >= -0.31D) {
            return true;
         }
      }

      if (location.getZ() % 1.0D >= 0.69D) {
         if (location.getZ() % 1.0D <= 0.708D) {
            return true;
         }
      }

      if (location.getZ() % 1.0D >= 0.292D) {
         if (location.getZ() % 1.0D <= 0.31D) {
            return true;
         }
      }

      if (location.getZ() % 1.0D <= -0.69D) {
         if (location.getZ() % 1.0D >= -0.708D) {
            return true;
         }
      }

      if (location.getZ() % 1.0D <= -0.292D) {
         if (location.getZ() % 1.0D >= -0.31D) {
            return true;
         }
      }

      return false;
   }

   /**
    * Tries four ways to accept the position as standing on something and returns true at the first
    * that holds. First, a whole Y, or slime near the block under the feet, together with any solid
    * block in the 3x3 under the feet. Second, a Y on a half-block step with stairs or slabs
    * nearby. Third, a Y on an eighth-block step with snow near the feet. Fourth, a Y that matches
    * a BlockHeight value with a solid block around the supporting layer. Returns false when none
    * of these holds.
    */
   public static boolean isOnSolidGround(Location location) {
      // Slime lets a Y with a fraction through to the check below the feet. Y = 64.0 reads the
      // nine blocks on layer 63 using Bukkit's solidity flag.
      if (location.getY() % 1.0D == 0.0D || hasMaterialNear(location.clone().add(0.0D, -1.0D, 0.0D), Material.SLIME_BLOCK)) {
         Location below = location.clone().add(0.0D, -1.0D, 0.0D);
         if (below.getBlock().getRelative(1, 0, 0).getType().isSolid()
               || below.getBlock().getRelative(1, 0, 1).getType().isSolid()
               || below.getBlock().getRelative(1, 0, -1).getType().isSolid()
               || below.getBlock().getRelative(-1, 0, 0).getType().isSolid()
               || below.getBlock().getRelative(-1, 0, 1).getType().isSolid()
               || below.getBlock().getRelative(-1, 0, -1).getType().isSolid()
               || below.getBlock().getRelative(0, 0, 0).getType().isSolid()
               || below.getBlock().getRelative(0, 0, 1).getType().isSolid()
               || below.getBlock().getRelative(0, 0, -1).getType().isSolid()) {
            return true;
         }
      }

      // Y % 0.5 is 0 for values such as 64.0 or 64.5; hasStairNearby then looks at layers 64 and
      // 63.
      if (location.getY() % 0.5D == 0.0D && hasStairNearby(location)) {
         return true;
      }

      // Matches Y on a multiple of 0.125, such as 64.125 or 64.75, with snow found around the feet
      // by hasMaterialNear's edge rule.
      if (hasMaterialNear(location, Material.SNOW) && location.getY() % 0.125D == 0.0D) {
         return true;
      }

      // Standing on a block whose top sits at one of the known partial heights
      for (BlockHeight height : BlockHeight.values()) {
         // Y % 1 can never equal a height of 1 or more, so the two mod-2 tests are what match such
         // heights. For a height of 1.5, Y = 65.5 matches through Y % 2 and Y = 64.5 through (Y +
         // 1) % 2, which covers both odd and even block numbers.
         if (location.getY() % 1.0D == height.getHeight()
               || location.getY() % 2.0D == height.getHeight()
               || (location.getY() + 1.0D) % 2.0D == height.getHeight()) {
            Location ground = location.clone();
            // With a height of 1 or more, the supporting block starts one layer below the feet, so
            // the check moves down one block. For example, Y = 65.5 with a height of 1.5 reads
            // layer 64.
            if (height.getHeight() >= 1.0D) {
               ground.add(0.0D, -1.0D, 0.0D);
            }

            // Any solid block in the 3x3 on the chosen layer is enough, judged by Bukkit's
            // solidity flag.
            if (ground.getBlock().getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(1, 0, 0).getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(1, 0, 1).getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(1, 0, -1).getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(-1, 0, 0).getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(-1, 0, 1).getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(-1, 0, -1).getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(0, 0, 0).getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(0, 0, 1).getType().isSolid()) {
               return true;
            }

            if (ground.getBlock().getRelative(0, 0, -1).getType().isSolid()) {
               return true;
            }
         }
      }

      return false;
   }
}
