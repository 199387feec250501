package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;
import de.zallabex.nnc.events.TickEvent;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class AntiCheatListener2 extends CheckListener {
	public static void markItemUse(Player p) {
		if(p.getItemInHand().getType() == Material.BOW && p.getInventory().contains(Material.ARROW)) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.APPLE) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.GOLDEN_APPLE) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.GOLDEN_CARROT) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.COOKED_BEEF) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.RAW_BEEF) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.COOKED_CHICKEN) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.RAW_CHICKEN) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.RAW_FISH) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.COOKED_FISH) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.BREAD) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.BAKED_POTATO) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.POISONOUS_POTATO) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		} else if(p.getItemInHand().getType() == Material.POTATO_ITEM) {
            PlayerData.get(p).setItemUseTime(System.currentTimeMillis());
			return;
		}
	}

	public static void resetUseTime(Player p) {
		PlayerData.get(p).setItemUseTime(0L);
	}

	public static boolean hasUseTime(Player p) {
		if (PlayerData.get(p).getItemUseTime() == 0)
			return false;
		else
			return true;
	}
	
	@Override
	public void onEntityDamageByEntitySecondary(EntityDamageByEntityEvent e) {
		if(e.getDamager() instanceof Player) {
			Player p = (Player) e.getDamager();
			if (PlayerData.isExempt(p))
				return;
			if (!hasUseTime(p))
				return;
			if (System.currentTimeMillis() - PlayerData.get(p).getItemUseTime() < 99)
				return;
			if (PlayerData.flag(p, Check.ns5, "", Status.FLAG_ACTION)) {
				AntiCheatListener.applyCooldown(p, 5000);
				e.setCancelled(true);
			}
		}
	}
	
	private static final String[] strings;
	 static {
		  // Decodes the obfuscated string table from two encoded parts
		  String[] decoded = new String[6];
		  int i = 0;
		  String longString = "B`\b\u0003\u0019U\u001e[\tB`\b\u0002\u0003F\u0016Js\n\u000f`\u0013\u0014\u001fO\u001e\\;P\tNb\u0004\t\u0019N\u0003\u0015!";
		  int length = longString.length();
		  int chunkLength = 8;
		  int pos = -1;
		  boolean secondPart = false;
		  while (true) {
		        pos++;
		        char[] chars = longString.substring(pos, pos + chunkLength).toCharArray();
		        for (int j = 0; j < chars.length; j++) {
		          int key;
		          switch (j % 7) {
		            case 0: key = 47; break;
		            case 1: key = 1; break;
		            case 2: key = 112; break;
		            case 3: key = 96; break;
		            case 4: key = 118; break;
		            case 5: key = 32; break;
		            default: key = 112; break;
		          }
		          chars[j] = (char) (chars[j] ^ key);
		        }
		        decoded[i++] = new String(chars).intern();
		        pos += chunkLength;
		        if (pos < length) {
		          chunkLength = longString.charAt(pos);
		          continue;
		        }
		        if (secondPart) {
		          break;
		        }
		        longString = "B`\b\u0013\u0006E\u0015K\u0003\u000f?P";
		        length = longString.length();
		        chunkLength = 8;
		        pos = -1;
		        secondPart = true;
		  }
		  strings = decoded;
	}
	 
	@Override
	public void onPlayerMove(final PlayerMoveEvent e) {
		boolean enabled2 = AntiCheatListener.enabled2;
		final Player p = e.getPlayer();
		p.getName();
		if (PlayerData.isExempt(p))
			return;
		// Not holding a bow with arrows or food: clear the item use time
		if(!(p.getItemInHand().getType() == Material.BOW && p.getInventory().contains(Material.ARROW))
				&& p.getItemInHand().getType() != Material.APPLE
				&& p.getItemInHand().getType() != Material.GOLDEN_APPLE
				&& p.getItemInHand().getType() != Material.GOLDEN_CARROT
				&& p.getItemInHand().getType() != Material.COOKED_BEEF
				&& p.getItemInHand().getType() != Material.RAW_BEEF
				&& p.getItemInHand().getType() != Material.COOKED_CHICKEN
				&& p.getItemInHand().getType() != Material.RAW_CHICKEN
				&& p.getItemInHand().getType() != Material.RAW_FISH
				&& p.getItemInHand().getType() != Material.COOKED_FISH
				&& p.getItemInHand().getType() != Material.BREAD
				&& p.getItemInHand().getType() != Material.BAKED_POTATO
				&& p.getItemInHand().getType() != Material.POISONOUS_POTATO
				&& p.getItemInHand().getType() != Material.POTATO_ITEM) {
			resetUseTime(p);
		}
		if (hasUseTime(p)) {
			if(p.getGameMode() == GameMode.CREATIVE) {
				resetUseTime(p);
			} else if(p.getGameMode() == GameMode.SPECTATOR) {
				resetUseTime(p);
			}
		}
		boolean blocking = p.isBlocking();
		final boolean timedOut = (System.nanoTime() - PlayerData.get(p).getLastNanoTime()) / 1000000L > 1000L;
		double predictedMaxDistance;
		// Blocking while sprinting
		if (blocking && p.isSprinting() && timedOut) {
			PlayerData.get(p).setBuffer(PlayerData.get(p).getBuffer() + 1);
			if (PlayerData.get(p).getBuffer() >= CheckConfig.getCheckValue(Check.ns4, strings[1])) {
				if (PlayerData.flag(p, Check.ns4, "", Status.BACKPORT)) {
					p.getInventory().setHeldItemSlot((p.getInventory().getHeldItemSlot() + 9 - 1) % 9);
					return;
				}
				PlayerData.get(p).setBuffer(0);
			}
		}
		if (!blocking) {
			blocking = PlayerData.get(p).getActionCount() > CheckConfig.getCheckValue(Check.ns3, strings[0]);
		}
		if(PlayerData.get(p).getActionCount() > (CheckConfig.getCheckValue(Check.ns3, strings[0]) * 1.2)) {
			if (PlayerData.flag(p, Check.ns3, strings[3] + (PlayerData.get(p).getActionCount() * 1.2), Status.BACKPORT)) {
				p.getInventory().setHeldItemSlot((p.getInventory().getHeldItemSlot() + 9 - 1) % 9);
				return;
			}
		}
		// Eat & Drink bypass check
		if (hasUseTime(p) && p.isSprinting()
				&& System.currentTimeMillis() - PlayerData.get(p).getItemUseTime() < 1200L
				&& System.currentTimeMillis() - PlayerData.get(p).getItemUseTime() > 200L) {
			PlayerData.get(p).setBuffer(PlayerData.get(p).getBuffer() + 1);
			if (PlayerData.get(p).getBuffer() >= CheckConfig.getCheckValue(Check.ns1, strings[0])) {
				if (PlayerData.flag(p, Check.ns1, "", Status.BACKPORT)) {
					resetUseTime(p);
					p.getInventory().setHeldItemSlot((p.getInventory().getHeldItemSlot() + 9 - 1) % 9);
					return;
				}
				PlayerData.get(p).setBuffer(0);
			}
		}
		final double deltaX = e.getTo().getX() - e.getFrom().getX();
		final double deltaZ = e.getTo().getZ() - e.getFrom().getZ();
		final double distance = Math.sqrt(deltaZ * deltaZ + deltaX * deltaX);
		predictedMaxDistance = CheckConfig.getCheckValue(Check.ns2, strings[4]) * 1.55;
		if (p.isSneaking()) {
			predictedMaxDistance *= 0.75;
		}
		if(blocking && !p.isBlocking()) {
			predictedMaxDistance *= 2.0;
		}
		// Horizontal speed while using an item or blocking
		if (hasUseTime(p) && (System.currentTimeMillis() - PlayerData.get(p).getItemUseTime() < 1100L
				|| p.getItemInHand().getType() == Material.BOW) || blocking) {
			if (PlayerData.get(p).getLastDistance()-0.005 <= distance && distance > predictedMaxDistance) {
				// Ignore moves that start on a half block and change height
				if(!(e.getFrom().getY() % 0.5 == 0 && e.getFrom().getY() - e.getTo().getY() != 0)) {
					PlayerData.get(p).setBuffer(PlayerData.get(p).getBuffer() + 2);
					if (PlayerData.get(p).getBuffer() >= CheckConfig.getCheckValue(Check.ns2, strings[0])) {
						if (PlayerData.flag(p, Check.ns2, Math.round(distance * 1000.0) / 1000.0 + strings[5] + Math.round(predictedMaxDistance * 1000.0) / 1000.0 + strings[2] + PlayerData.get(p).getActionCount(), Status.BACKPORT)) {
							resetUseTime(p);
							p.getInventory().setHeldItemSlot((p.getInventory().getHeldItemSlot() + 9 - 1) % 9);
						}
						PlayerData.get(p).setBuffer(0);
					}
				}
			}
			PlayerData.get(p).setLastDistance(distance);
			if (!enabled2)
				return;
		}
		PlayerData.get(p).setBuffer(0);
		PlayerData.get(p).setBuffer(0);
	}

	@Override
	public void onCustomEvent(TickEvent event) {
		boolean enabled2 = AntiCheatListener.enabled2;
		Iterator iterator = Bukkit.getOnlinePlayers().iterator();
		// When set, the first element is taken without checking hasNext()
		boolean skipCheck = enabled2;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			Player p = (Player) iterator.next();
			PlayerData.get(p).setActionCount((int) (PlayerData.get(p).getActionCount() / 1.2));
		}
	}
	
	@Override
	public void onPlayerRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		if (hasUseTime(p))
			resetUseTime(p);
	}
}
