// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.ReferenceCountUtil;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.NetworkManager;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.BanList;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * An online player. getHandle() is an EntityPlayer whose playerConnection.networkManager.channel is a netty
 * EmbeddedChannel: "encoder" (prints "[packet] name Packet" for every packet written to the player), then
 * "packet_handler" (the NetworkManager, where inbound packets end).
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
    private final String name;
    private final EmbeddedChannel channel = new EmbeddedChannel();
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final CraftInventory crafting = new CraftInventory(this, InventoryType.CRAFTING, 5, "Crafting");
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<String, Boolean>();
    private final Set<UUID> hidden = ConcurrentHashMap.newKeySet();
    private volatile boolean op;
    private volatile boolean online = true;
    private volatile boolean onGround = true;
    private volatile boolean sprinting;
    private volatile boolean sneaking;
    private volatile boolean flying;
    private volatile boolean blocking;
    private volatile boolean allowFlight;
    private volatile boolean justTeleported;
    private volatile int foodLevel = 20;
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile InventoryView openView;

    public CraftPlayer(CraftServer server, CraftWorld world, String name, Location location) {
        super(server, world, EntityType.PLAYER, location,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), 0.6F, 1.8F);
        this.name = name;
        EntityPlayer entityPlayer = new EntityPlayer(this, new GameProfile(getUniqueId(), name));
        this.handle = entityPlayer;
        NetworkManager networkManager = new NetworkManager(name, server::print);
        channel.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
                server.print("[packet] " + name + " " + msg.getClass().getSimpleName());
                ReferenceCountUtil.release(msg);
                promise.trySuccess();
            }
        });
        channel.pipeline().addLast("packet_handler", networkManager);
        networkManager.channel = channel;
        new PlayerConnection(networkManager, entityPlayer);
    }

    @Override public EntityPlayer getHandle() { return (EntityPlayer) handle; }
    public EmbeddedChannel getChannel() { return channel; }

    /** Host only: an inbound packet from the client, through every handler of the pipeline. */
    public void receivePacket(Packet packet) {
        channel.runPendingTasks();
        channel.pipeline().fireChannelRead(packet);
        channel.runPendingTasks();
        try {
            channel.checkException();
        } catch (Throwable t) {
            server.print("[server] exception in the channel of " + name + ": " + t);
        }
        channel.inboundMessages().clear();
    }

    /** Host only: the player is gone (quit, kick, stop). */
    public void disconnect() {
        online = false;
        world.removeEntity(this);
        channel.close();
        channel.runPendingTasks();
    }

    /**
     * Host only: a move from the client. PlayerMoveEvent; cancelled keeps the player at 'from' (as CraftBukkit);
     * a teleport during the event wins; a changed 'to' becomes a teleport; else the move is applied.
     */
    public void handleMove(Location to, boolean newOnGround) {
        if (!online || dead) {
            return;
        }
        Location from = getLocation();
        justTeleported = false;
        // as on the 1.8 server, the event sees the on-ground state of the last move; the new one follows it
        PlayerMoveEvent event = new PlayerMoveEvent(this, from.clone(), to.clone());
        server.getPluginManager().callEvent(event);
        if (justTeleported) {
            return;
        } else if (event.isCancelled()) {
            location = from;
        } else if (!to.equals(event.getTo())) {
            teleport(event.getTo(), PlayerTeleportEvent.TeleportCause.UNKNOWN);
        } else {
            onGround = newOnGround;
            if (onGround || flying) {
                setFallDistance(0);
            } else if (to.getY() < from.getY()) {
                setFallDistance(getFallDistance() + (float) (from.getY() - to.getY()));
            }
            location = to.clone();
        }
    }

    @Override public boolean teleport(Location destination) { return teleport(destination, PlayerTeleportEvent.TeleportCause.PLUGIN); }

    /** PlayerTeleportEvent, then "[teleport] name -> x y z". */
    public boolean teleport(Location destination, PlayerTeleportEvent.TeleportCause cause) {
        if (!online || dead) {
            return false;
        }
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), destination.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        Location to = event.getTo();
        location = to.clone();
        setFallDistance(0);
        justTeleported = true;
        server.print(String.format(Locale.ROOT, "[teleport] %s -> %.2f %.2f %.2f", name, to.getX(), to.getY(), to.getZ()));
        return true;
    }

    @Override
    public void sendMessage(String message) {
        if (message != null) {
            server.print(("\n" + message).replace("\n", "\n[" + name + "] ").substring(1));
        }
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String m : messages) {
            sendMessage(m);
        }
    }

    @Override
    public void kickPlayer(String message) {
        if (online) {
            server.print("[kick] " + name + ": " + (message == null ? "" : message));
            server.removePlayer(this);
        }
    }

    /** A permission set for the player wins; else the plugin.yml default; else ops have it. */
    @Override
    public boolean hasPermission(String perm) {
        Boolean set = permissions.get(perm.toLowerCase(Locale.ROOT));
        return set != null ? set : server.permissionDefault(perm, op);
    }

    @Override public boolean isPermissionSet(String perm) { return permissions.containsKey(perm.toLowerCase(Locale.ROOT)); }
    public void setPermission(String perm, boolean value) { permissions.put(perm.toLowerCase(Locale.ROOT), value); }
    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return name; }
    @Override public boolean isOp() { return op; }
    @Override public void setOp(boolean value) { this.op = value; }
    @Override public boolean isOnline() { return online; }
    @Override public boolean isBanned() { return server.getBanList(BanList.Type.NAME).isBanned(name); }
    @Override public boolean isOnGround() { return onGround; }
    @Override public boolean isSprinting() { return sprinting; }
    @Override public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(boolean sneak) { this.sneaking = sneak; }
    @Override public boolean isFlying() { return flying; }
    @Override public void setFlying(boolean value) { this.flying = value; }
    @Override public boolean getAllowFlight() { return allowFlight; }
    @Override public void setAllowFlight(boolean flight) { this.allowFlight = flight; this.flying &= flight; }
    @Override public int getFoodLevel() { return foodLevel; }
    @Override public void setFoodLevel(int value) { this.foodLevel = Math.max(0, Math.min(20, value)); }
    @Override public double getEyeHeight() { return sneaking ? 1.54 : 1.62; }
    @Override public GameMode getGameMode() { return gameMode; }

    /** Creative and spectator may fly (spectators do), survival and adventure may not. */
    @Override
    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
        setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
        flying |= mode == GameMode.SPECTATOR;
    }

    /** "[hide] other from name" when the other player was seen until now. */
    @Override
    public void hidePlayer(Player player) {
        if (hidden.add(player.getUniqueId())) {
            server.print("[hide] " + player.getName() + " from " + name);
        }
    }

    /** "[show] other to name" when the other player was hidden until now. */
    @Override
    public void showPlayer(Player player) {
        if (hidden.remove(player.getUniqueId())) {
            server.print("[show] " + player.getName() + " to " + name);
        }
    }

    @Override public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }
    @Override public CraftInventoryPlayer getInventory() { return inventory; }
    @Override public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    @Override public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }
    @Override public boolean isBlocking() { return blocking; }
    /** Host only: the client starts or stops blocking (right mouse button held with a sword). */
    public void setBlocking(boolean value) { this.blocking = value; }
    public boolean hasOpenInventory() { return openView != null; }
    /** Host only: opens the own inventory view (crafting grid on top). */
    public InventoryView openOwnInventory() { return openInventory(crafting); }

    /** The open view, or the own inventory view (crafting grid + inventory) when nothing is open. */
    @Override
    public InventoryView getOpenInventory() {
        InventoryView view = openView;
        return view != null ? view : new InventoryView(this, crafting, inventory);
    }

    /** InventoryOpenEvent (an open view is closed first), then "[server] name opened "title" (TYPE, n slots)". */
    @Override
    public InventoryView openInventory(Inventory inv) {
        if (openView != null) {
            closeInventory();
        }
        InventoryView view = new InventoryView(this, inv, inventory);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        openView = view;
        server.print("[server] " + name + " opened \"" + inv.getTitle() + "\" (" + inv.getType() + ", " + inv.getSize() + " slots)");
        return view;
    }

    /** InventoryCloseEvent (for the own inventory view too, as CraftBukkit does), then "[server] name closed ...". */
    @Override
    public void closeInventory() {
        InventoryView view = getOpenInventory();
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        openView = null;
        server.print("[server] " + name + " closed \"" + view.getTitle() + "\"");
    }
}
