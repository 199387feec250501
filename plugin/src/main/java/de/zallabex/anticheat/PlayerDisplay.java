/*
 * Shows a fake player entity to a single viewer by building raw server packets and filling their
 * fields by reflection through the inherited setField before sending them with sendPacket. The
 * constructor fixes an entity id and a random profile, show spawns the entity, move re-places it
 * with a teleport and hide destroys it; show and move both recompute the position from the
 * viewer's look direction through updateOffsets. The static shown flag and CheckListener.enabled
 * are shared across instances: show flips CheckListener.enabled when shown was set on entry, and
 * move flips shown when CheckListener.enabled is set.
 */
package de.zallabex.anticheat;

import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.ChatComponentText;
import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.EnumPlayerInfoAction;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.PlayerInfoData;
import net.minecraft.server.v1_8_R3.WorldSettings.EnumGamemode;

import org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage;
import org.bukkit.entity.Player;

public class PlayerDisplay extends PacketSender {
   GameProfile profile;
   int entityId;
   Player player;
   int side;
   double offsetX;
   double offsetY;
   double offsetZ;
   public static boolean shown = false;

   public PlayerDisplay(Player player, int side) {
      // Each side gets its own id per player, e.g. entity id 7 and side 2 give (4 + 7) * 100000 +
      // 2 = 1100002.
      this.entityId = (4 + player.getEntityId()) * 100000 + side;
      this.player = player;
      // Random UUID with an empty name, so every instance has a profile of its own.
      this.profile = new GameProfile(UUID.randomUUID(), "");
      this.side = side;
   }

   public void show() {
      boolean wasShown = shown;
      PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn();
      this.updateOffsets();
      setField(spawn, "a", this.entityId);
      setField(spawn, "b", this.profile.getId());
      setField(spawn, "c", this.toFixedPoint(this.player.getLocation().getX() + this.offsetX));
      setField(spawn, "d", this.toFixedPoint(this.player.getLocation().getY() + this.offsetY));
      setField(spawn, "e", this.toFixedPoint(this.player.getLocation().getZ() + this.offsetZ));
      setField(spawn, "f", this.toAngleByte(0.0D));
      setField(spawn, "g", this.toAngleByte(0.0D));
      setField(spawn, "h", 0);
      // Two metadata entries, at indexes 0 and 6, are attached to the spawn packet as field i.
      DataWatcher watcher = new DataWatcher(null);
      watcher.a(0, (byte) 32);
      watcher.a(6, 1.0F);
      setField(spawn, "i", watcher);
      // The profile's info entry is added before the spawn packet and removed right after it, so
      // it lives only around the spawn.
      this.addToTab();
      this.sendPacket(spawn, this.player);
      this.removeFromTab();

      if (wasShown) {
         CheckListener.enabled = !CheckListener.enabled;
      }
   }

   public void move() {
      boolean wasShown = shown;
      PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
      this.updateOffsets();
      setField(teleport, "a", this.entityId);
      setField(teleport, "b", this.toFixedPoint(this.player.getLocation().getX() + this.offsetX));
      setField(teleport, "c", this.toFixedPoint(this.player.getLocation().getY() + this.offsetY));
      setField(teleport, "d", this.toFixedPoint(this.player.getLocation().getZ() + this.offsetZ));

      try {
         setField(teleport, "e", this.toAngleByte(0.0D));
         setField(teleport, "f", this.toAngleByte(0.0D));
         this.sendPacket(teleport, this.player);
      } catch (RuntimeException e) {
         throw e;
      }

      // The flip uses wasShown, the value read before this call.
      if (CheckListener.enabled) {
         shown = !wasShown;
      }

   }

   public void addToTab() {
      PacketPlayOutPlayerInfo info = new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[0]);
      PlayerInfoData[] entries = new PlayerInfoData[1];
      // The entry carries the profile's empty name as its display text.
      entries[0] = info.new PlayerInfoData(this.profile, 0, EnumGamemode.NOT_SET, new ChatComponentText(this.profile.getName()));
      setField(info, "b", Arrays.asList(entries));
      PacketSender.sendPacket(info, this.player);
   }

   public void hide() {
      PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy();
      setField(destroy, "a", new int[]{this.entityId});
      PacketSender.sendPacket(destroy, this.player);
   }

   public void removeFromTab() {
      PacketPlayOutPlayerInfo info = new PacketPlayOutPlayerInfo();
      PlayerInfoData entry = info.new PlayerInfoData(this.profile, 0, EnumGamemode.NOT_SET, CraftChatMessage.fromString(this.profile.getName())[0]);
      // The entry is appended to the list the new packet already holds in field b, and the action
      // is switched to REMOVE_PLAYER.
      List entries = (List)PacketSender.getField(info, "b");
      entries.add(entry);
      setField(info, "a", EnumPlayerInfoAction.REMOVE_PLAYER);
      setField(info, "b", entries);
      PacketSender.sendPacket(info, this.player);
   }

   public byte toAngleByte(double angle) {
      // 90 degrees gives 90 * 256 / 360 = 64; every caller here passes 0.
      return (byte)((int)(angle * 256.0D / 360.0D));
   }

   public int toFixedPoint(double value) {
      // Coordinates become 1/32-block units rounded down, e.g. 1.5 gives 48 and -0.1 gives -4.
      return (int)Math.floor(value * 32.0D);
   }

   public void updateOffsets() {
      // Three blocks against the vertical look component; looking straight ahead leaves it at 0,
      // which neither check below changes, so the result is 0 or at least 2.5 in size.
      this.offsetY = -this.player.getLocation().getDirection().multiply(3).getY();

      // Small vertical offsets are pushed out to 2.5 blocks.
      if (this.offsetY < 0.0D && this.offsetY > -2.5D) {
         this.offsetY = -2.5D;
      }

      if (this.offsetY > 0.0D && this.offsetY < 2.5D) {
         this.offsetY = 2.5D;
      }

      // Horizontal placement around the player depends on the side.
      if (this.side == 1) {
         this.offsetX = -this.player.getLocation().getDirection().multiply(2.5D).getZ();
         this.offsetZ = this.player.getLocation().getDirection().multiply(2.5D).getX();
      } else if (this.side == 2) {
         this.offsetX = -this.player.getLocation().getDirection().multiply(2.5D).getX();
         this.offsetZ = -this.player.getLocation().getDirection().multiply(2.5D).getZ();
      } else if (this.side == 3) {
         this.offsetX = this.player.getLocation().getDirection().multiply(2.5D).getZ();
         this.offsetZ = -this.player.getLocation().getDirection().multiply(2.5D).getX();
      }
   }
}
