// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockDig;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockPlace;
import net.minecraft.server.v1_8_R3.PacketPlayInFlying;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.*;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * The console language (stdin and CraftServer.run); words separated by spaces, coordinates are doubles, p a player:
 * join p [op] | quit p | move p x y z [yaw pitch] [ground|air] | look p yaw pitch | sprint|sneak|fly|block p on|off |
 * attack p target|entityId [damage] | swing p | interact p ACTION [x y z] | dig p START|STOP|ABORT x y z |
 * place p x y z MATERIAL [FACE] | break p x y z |
 * setblock x y z MATERIAL | spawn TYPE x y z | shoot p force | eat p | food p level | regain p amount REASON |
 * velocity p x y z | teleport p x y z | respawn p | death p | open p | click p rawSlot | close p | drop p |
 * hold p slot | item p MATERIAL [amount] | effect p TYPE amplifier seconds | gamemode p MODE | ping p ms |
 * perm p permission on|off | cmd p|console label [args] | state p | tick [n] | lag ms | stop
 */
final class ConsoleCommands {
    private static final HashSet<String> PLAYER_COMMANDS = new HashSet<String>(Arrays.asList(("quit move look sprint "
            + "sneak fly block attack swing interact dig place break shoot eat food regain velocity teleport respawn death open "
            + "click close drop hold item effect gamemode ping perm state").split(" ")));
    private final CraftServer server;

    ConsoleCommands(CraftServer server) {
        this.server = server;
    }

    void execute(String line) {
        String[] a = line.split("\\s+");
        String cmd = a[0].toLowerCase(Locale.ROOT);
        try {
            if (line.isEmpty() || line.startsWith("#")) {
                return;
            } else if (PLAYER_COMMANDS.contains(cmd)) {
                CraftPlayer p = server.getPlayerExact(a[1]);
                if (p == null) {
                    server.print("[server] no player named " + a[1]);
                } else {
                    player(p, cmd, a);
                }
            } else if (!global(cmd, a)) {
                server.print("[server] unknown console command: " + line);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            server.print("[server] bad console line: " + line + " (" + e + ")");
        } catch (IllegalArgumentException e) {
            server.print("[server] bad console line: " + line + " (" + e.getMessage() + ")");
        } catch (RuntimeException e) {
            server.print("[server] console line failed: " + line + "\n" + SimplePluginManager.describe(e));
        }
    }

    private boolean global(String cmd, String[] a) {
        switch (cmd) {
            case "join":
                server.join(a[1], a.length > 2 && a[2].equalsIgnoreCase("op"));
                return true;
            case "setblock":
                server.getCraftWorld().setType(i(a[1]), i(a[2]), i(a[3]), material(a[4]));
                return true;
            case "spawn": {
                EntityType type = EntityType.valueOf(a[1].toUpperCase(Locale.ROOT));
                CraftEntity e = server.spawn(type, new Location(server.getCraftWorld(), d(a[2]), d(a[3]), d(a[4])));
                if (e != null) {
                    server.print("[server] spawned " + type + " id " + e.getEntityId());
                }
                return true;
            }
            case "lag":
                try {
                    Thread.sleep(Long.parseLong(a[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                server.tick();
                return true;
            case "tick":
                for (int k = a.length > 1 ? Integer.parseInt(a[1]) : 1; k > 0; k--) {
                    server.tick();
                }
                return true;
            case "stop":
                server.stop();
                return true;
            case "cmd": {
                CommandSender sender = a[1].equalsIgnoreCase("console") ? server.getConsoleSender() : server.getPlayerExact(a[1]);
                if (sender == null) {
                    server.print("[server] no player named " + a[1]);
                    return true;
                }
                String[] args = Arrays.copyOfRange(a, 3, a.length);
                server.print("[server] " + sender.getName() + " issued server command: /" + String.join(" ", Arrays.copyOfRange(a, 2, a.length)));
                server.dispatch(sender, a[2], args);
                return true;
            }
            default:
                return false;
        }
    }

    private void player(CraftPlayer p, String cmd, String[] a) {
        CraftWorld world = server.getCraftWorld();
        ItemStack hand = p.getItemInHand();
        switch (cmd) {
            case "quit": server.removePlayer(p); break;
            case "move": move(p, a); break;
            case "look": {
                Location to = p.getLocation();
                to.setYaw(f(a[2]));
                to.setPitch(f(a[3]));
                p.receivePacket(new PacketPlayInFlying.PacketPlayInLook(to.getYaw(), to.getPitch(), p.isOnGround()));
                p.handleMove(to, p.isOnGround());
                break;
            }
            case "sprint": if (!fire(new PlayerToggleSprintEvent(p, onOff(a[2])))) { p.setSprinting(onOff(a[2])); } break;
            case "sneak": if (!fire(new PlayerToggleSneakEvent(p, onOff(a[2])))) { p.setSneaking(onOff(a[2])); } break;
            case "fly": if (!fire(new PlayerToggleFlightEvent(p, onOff(a[2])))) { p.setFlying(onOff(a[2])); } break;
            case "block": p.setBlocking(onOff(a[2])); break;
            case "attack": attack(p, a); break;
            case "swing": p.receivePacket(new PacketPlayInArmAnimation()); break;
            case "interact": {
                Action action = Action.valueOf(a[2].toUpperCase(Locale.ROOT));
                Block block = a.length > 5 ? world.getBlockAt(i(a[3]), i(a[4]), i(a[5]))
                        : action.name().endsWith("_BLOCK") ? p.getTargetBlock((HashSet<Byte>) null, 5) : null;
                if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) {
                    p.receivePacket(new PacketPlayInBlockPlace());
                }
                fire(new PlayerInteractEvent(p, action, hand, block, block == null ? null : BlockFace.UP));
                break;
            }
            case "dig":
                p.receivePacket(new PacketPlayInBlockDig(new BlockPosition(i(a[3]), i(a[4]), i(a[5])),
                        PacketPlayInBlockDig.EnumPlayerDigType.valueOf(a[2].toUpperCase(Locale.ROOT) + "_DESTROY_BLOCK")));
                break;
            case "place": {
                Block placed = world.getBlockAt(i(a[2]), i(a[3]), i(a[4]));
                Material type = material(a[5]);
                Material old = placed.getType();
                placed.setType(type);
                BlockFace face = a.length > 6 ? BlockFace.valueOf(a[6].toUpperCase(Locale.ROOT)) : BlockFace.DOWN;
                BlockPlaceEvent event = new BlockPlaceEvent(placed, placed.getRelative(face),
                        hand.getType() == type ? hand : new ItemStack(type, 1), p, true);
                if (fire(event) || !event.canBuild()) {
                    placed.setType(old);
                }
                break;
            }
            case "break": {
                Block block = world.getBlockAt(i(a[2]), i(a[3]), i(a[4]));
                if (!fire(new BlockBreakEvent(block, p))) {
                    block.setType(Material.AIR);
                }
                break;
            }
            case "shoot": {
                CraftEntity arrow = new CraftEntity(server, world, EntityType.ARROW, p.getEyeLocation(), UUID.randomUUID(), 0.5F, 0.5F);
                arrow.setVelocity(p.getLocation().getDirection().multiply(f(a[2]) * 3.0));
                fire(new EntityShootBowEvent(p, hand, arrow, f(a[2])));
                break;
            }
            case "eat": if (!fire(new PlayerItemConsumeEvent(p, hand))) { p.setFoodLevel(p.getFoodLevel() + 4); takeOne(p, hand); } break;
            case "food": p.setFoodLevel(Integer.parseInt(a[2])); break;
            case "regain": {
                EntityRegainHealthEvent event = new EntityRegainHealthEvent(p, d(a[2]),
                        EntityRegainHealthEvent.RegainReason.valueOf(a[3].toUpperCase(Locale.ROOT)));
                if (!fire(event)) {
                    p.setHealth(p.getHealth() + event.getAmount());
                }
                break;
            }
            case "velocity": {
                PlayerVelocityEvent event = new PlayerVelocityEvent(p, new Vector(d(a[2]), d(a[3]), d(a[4])));
                if (!fire(event)) {
                    p.setVelocity(event.getVelocity());
                }
                break;
            }
            case "teleport": {
                Location l = p.getLocation();
                p.teleport(new Location(world, d(a[2]), d(a[3]), d(a[4]), l.getYaw(), l.getPitch()), PlayerTeleportEvent.TeleportCause.COMMAND);
                break;
            }
            case "respawn": {
                PlayerRespawnEvent event = new PlayerRespawnEvent(p, world.getSpawnLocation(), false);
                fire(event);
                p.reset();
                p.setFoodLevel(20);
                p.setFallDistance(0);
                p.setSprinting(false);
                p.setSneaking(false);
                p.setLocationInternal(event.getRespawnLocation());
                server.print("[server] " + p.getName() + " respawned");
                break;
            }
            case "death": server.kill(p, p.getName() + " died"); break;
            case "open": p.openOwnInventory(); break;
            case "click": click(p, Integer.parseInt(a[2])); break;
            case "close": p.closeInventory(); break;
            case "drop": {
                ItemStack drop = hand.clone();
                if (drop.getType() != Material.AIR && !fire(new PlayerDropItemEvent(p, drop))) {
                    takeOne(p, hand);
                    // as the 1.8 server: the item entity starts 0.3 below the eyes
                    CraftEntity item = server.spawn(EntityType.DROPPED_ITEM, p.getEyeLocation().add(0, -0.3, 0));
                    server.print("[server] " + p.getName() + " dropped " + itemName(drop) + " as item id " + item.getEntityId());
                }
                break;
            }
            case "hold": {
                int slot = Integer.parseInt(a[2]);
                if (!fire(new PlayerItemHeldEvent(p, p.getInventory().getHeldItemSlot(), slot))) {
                    p.getInventory().setHeldItemSlot(slot);
                }
                break;
            }
            case "item": p.setItemInHand(new ItemStack(material(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1)); break;
            case "effect": {
                PotionEffectType type = PotionEffectType.getByName(a[2]);
                if (type == null) {
                    throw new IllegalArgumentException("no potion effect type " + a[2]);
                }
                p.addPotionEffect(new PotionEffect(type, Integer.parseInt(a[4]) * 20, Integer.parseInt(a[3])), true);
                break;
            }
            case "gamemode": p.setGameMode(GameMode.valueOf(a[2].toUpperCase(Locale.ROOT))); break;
            case "ping": p.getHandle().ping = Integer.parseInt(a[2]); break;
            case "perm": p.setPermission(a[2], onOff(a[3])); break;
            default: {
                Location l = p.getLocation();
                server.print(String.format(Locale.ROOT, "[server] %s at %.2f %.2f %.2f yaw %.1f pitch %.1f ground=%b sprint=%b "
                        + "sneak=%b fly=%b health=%.1f food=%d mode=%s ping=%d fall=%.2f hand=%s", p.getName(), l.getX(),
                        l.getY(), l.getZ(), l.getYaw(), l.getPitch(), p.isOnGround(), p.isSprinting(), p.isSneaking(),
                        p.isFlying(), p.getHealth(), p.getFoodLevel(), p.getGameMode(), p.getHandle().ping,
                        p.getFallDistance(), itemName(hand)));
            }
        }
    }

    /** move p x y z [yaw pitch] [ground|air]: the flying packet inbound first, then PlayerMoveEvent. */
    private void move(CraftPlayer p, String[] a) {
        Location from = p.getLocation();
        Location to = new Location(server.getCraftWorld(), d(a[2]), d(a[3]), d(a[4]), from.getYaw(), from.getPitch());
        boolean look = a.length > 6 && isNumber(a[5]) && isNumber(a[6]);
        if (look) {
            to.setYaw(f(a[5]));
            to.setPitch(f(a[6]));
        }
        String flag = a.length > (look ? 7 : 5) ? a[look ? 7 : 5].toLowerCase(Locale.ROOT) : null;
        if (flag != null && !flag.equals("ground") && !flag.equals("air")) {
            throw new IllegalArgumentException("expected ground or air, got " + flag);
        }
        boolean ground = flag == null ? server.getCraftWorld().isOnGround(to) : flag.equals("ground");
        p.receivePacket(look
                ? new PacketPlayInFlying.PacketPlayInPositionLook(to.getX(), to.getY(), to.getZ(), to.getYaw(), to.getPitch(), ground)
                : new PacketPlayInFlying.PacketPlayInPosition(to.getX(), to.getY(), to.getZ(), ground));
        p.handleMove(to, ground);
    }

    /** attack p target [damage]: PacketPlayInUseEntity inbound, then EntityDamageByEntityEvent (damage 1.0). */
    private void attack(CraftPlayer p, String[] a) {
        CraftEntity target = server.getPlayerExact(a[2]);
        if (target == null && isNumber(a[2])) {
            target = server.getCraftWorld().getEntityById(Integer.parseInt(a[2]));
        }
        if (target == null) {
            server.print("[server] no target " + a[2]);
            return;
        }
        p.receivePacket(new PacketPlayInUseEntity(target.getEntityId(), PacketPlayInUseEntity.EnumEntityUseAction.ATTACK));
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(p, target,
                EntityDamageEvent.DamageCause.ENTITY_ATTACK, a.length > 3 ? d(a[3]) : 1.0);
        if (!fire(event) && target instanceof CraftLivingEntity && !target.isDead()) {
            CraftLivingEntity living = (CraftLivingEntity) target;
            living.damage(event.getDamage());
            if (living.getHealth() <= 0) {
                server.kill(living, SimplePluginManager.name(living) + " was slain by " + p.getName());
            }
        }
    }

    /** click p rawSlot on the open view (the own inventory view if none): prints the item, then the event. */
    private void click(CraftPlayer p, int rawSlot) {
        InventoryView view = p.getOpenInventory();
        if (rawSlot < 0 || rawSlot >= view.countSlots()) {
            throw new IllegalArgumentException("slot " + rawSlot + " is outside the view (0-" + (view.countSlots() - 1) + ")");
        }
        ItemStack item = view.getItem(rawSlot);
        server.print("[server] " + p.getName() + " clicked slot " + rawSlot + " of \"" + view.getTitle() + "\": " + itemName(item));
        fire(new InventoryClickEvent(view, rawSlot, item == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL));
    }

    private static String itemName(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return "empty";
        }
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            return item.getItemMeta().getDisplayName();
        }
        return item.getType().name() + (item.getAmount() != 1 ? " x" + item.getAmount() : "");
    }

    private static void takeOne(CraftPlayer p, ItemStack hand) {
        if (hand.getType() != Material.AIR) {
            hand.setAmount(hand.getAmount() - 1);
            p.setItemInHand(hand.getAmount() > 0 ? hand : null);
        }
    }

    /** Calls the event; true if it ended cancelled. */
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof Cancellable && ((Cancellable) event).isCancelled();
    }

    private static Material material(String s) {
        Material m = Material.matchMaterial(s);
        if (m == null) {
            throw new IllegalArgumentException("no material " + s);
        }
        return m;
    }

    private static boolean onOff(String s) {
        if (!s.equalsIgnoreCase("on") && !s.equalsIgnoreCase("off")) {
            throw new IllegalArgumentException("expected on or off, got " + s);
        }
        return s.equalsIgnoreCase("on");
    }

    private static boolean isNumber(String s) {
        return s.matches("-?\\d+(\\.\\d*)?|-?\\.\\d+");
    }

    private static double d(String s) { return Double.parseDouble(s); }
    private static float f(String s) { return Float.parseFloat(s); }
    private static int i(String s) { return Location.locToBlock(Double.parseDouble(s)); }
}
