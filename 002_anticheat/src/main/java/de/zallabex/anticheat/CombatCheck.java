package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class CombatCheck extends CheckListener {
	
    private static final String[] keys;

    public static void markItemUse(Player player) {
        try {
            // only bows with arrows and food items start an item use
            usable: {
                if (player.getItemInHand().getType() == Material.BOW && player.getInventory().contains(Material.ARROW)) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.APPLE) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.GOLDEN_APPLE) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.GOLDEN_CARROT) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.COOKED_BEEF) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.RAW_BEEF) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.COOKED_CHICKEN) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.RAW_CHICKEN) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.RAW_FISH) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.COOKED_FISH) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.BREAD) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.BAKED_POTATO) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.POISONOUS_POTATO) {
                    break usable;
                }
                if (player.getItemInHand().getType() == Material.POTATO_ITEM) {
                    break usable;
                }
                return;
            }
            PlayerDataManager.getData(player).setItemUseTime(System.currentTimeMillis());
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }

    public static void clearItemUse(Player player) {
        PlayerDataManager.getData(player).setItemUseTime(0L);
    }

    public static boolean isItemUseMarked(Player player) {
        try {
            if (PlayerDataManager.getData(player).getItemUseTime() != 0L) {
                return true;
            }
            return false;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }

    @Override
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            Player player = (Player)event.getDamager();
            try {
                if (PlayerDataManager.isExempt(player)) {
                    return;
                }
                if (!CombatCheck.isItemUseMarked(player)) {
                    return;
                }
                if (System.currentTimeMillis() - PlayerDataManager.getData(player).getItemUseTime() < 99L) {
                    return;
                }
                if (PlayerDataManager.flag(player, Check.ns5, "")) {
                    PlayerCheckListener.setCooldown(player, 5000L);
                    event.setCancelled(true);
                }
            }
            catch (RuntimeException ex) {
                throw ex;
            }
        }
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        boolean debug = PlayerDataManager.debug;
        Player player = event.getPlayer();
        try {
            if (PlayerDataManager.isExempt(player)) {
                return;
            }
            if (player.getItemInHand().getType() == Material.BOW && player.getInventory().contains(Material.ARROW)) {
            } else {
	            if (player.getItemInHand().getType() == Material.APPLE) {
	            } else {
	            	if (player.getItemInHand().getType() == Material.GOLDEN_APPLE) {
	            	} else {
	            		if (player.getItemInHand().getType() == Material.GOLDEN_CARROT) {
	            		} else {
	            			if (player.getItemInHand().getType() == Material.COOKED_BEEF) {
	            			} else {
	            				if (player.getItemInHand().getType() == Material.RAW_BEEF) {
	            				} else {
	            					if (player.getItemInHand().getType() == Material.COOKED_CHICKEN) {
	            					} else {
	            						if (player.getItemInHand().getType() == Material.RAW_CHICKEN) {
	            						} else {
	            							if (player.getItemInHand().getType() == Material.RAW_FISH) {
	            							} else {
	            								if (player.getItemInHand().getType() == Material.COOKED_FISH) {
	            								} else {
	            									if (player.getItemInHand().getType() == Material.BREAD) {
	            									} else {
	            										if (player.getItemInHand().getType() == Material.BAKED_POTATO) {
	            										} else {
	            											if (player.getItemInHand().getType() == Material.POISONOUS_POTATO) {
	            											} else {
	            												if (player.getItemInHand().getType() == Material.POTATO_ITEM) {
	            												} else {
	            													clearItemUse(player);
	            												}
	            											}
	            										}
	            									}
	            								}
	            							}
	            						}
	            					}
	            				}
	            			}
	            		}
	            	}
	            }
            }
            if (CombatCheck.isItemUseMarked(player) && (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR)) {
                CombatCheck.clearItemUse(player);
            }
            boolean blocking = player.isBlocking();
            boolean timedOut = (System.nanoTime() - PlayerDataManager.getData(player).getLastNanoTime()) / 1000000L > 1000L;
            if (blocking && player.isSprinting() && timedOut) {
                PlayerDataManager.getData(player).setBuffer(PlayerDataManager.getData(player).getBuffer() + 1);
                if (PlayerDataManager.getData(player).getBuffer() >= CheckConfig.getDoubleValue(Check.ns4, keys[0])) {
                    if (PlayerDataManager.flag(player, Check.ns4, "")) {
                        // select the previous hotbar slot
                        player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
                        return;
                    }
                    PlayerDataManager.getData(player).setBuffer(0);
                }
            }
            if (!blocking) {
                blocking = PlayerDataManager.getData(player).getSpeed() > CheckConfig.getDoubleValue(Check.ns3, keys[2]);
            }
            if (PlayerDataManager.getData(player).getSpeed() > CheckConfig.getDoubleValue(Check.ns3, keys[2]) * 1.2 && PlayerDataManager.flag(player, Check.ns3, keys[4] + PlayerDataManager.getData(player).getSpeed() * 1.2)) {
                player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
                return;
            }
            if (CombatCheck.isItemUseMarked(player) && player.isSprinting()) {
                if (System.currentTimeMillis() - PlayerDataManager.getData(player).getItemUseTime() < 1200L && System.currentTimeMillis() - PlayerDataManager.getData(player).getItemUseTime() > 200L) {
                    PlayerDataManager.getData(player).setBuffer(PlayerDataManager.getData(player).getBuffer() + 1);
                    if (PlayerDataManager.getData(player).getBuffer() >= CheckConfig.getDoubleValue(Check.ns1, keys[2])) {
                        if (PlayerDataManager.flag(player, Check.ns1, "")) {
                            CombatCheck.clearItemUse(player);
                            player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
                            return;
                        }
                        PlayerDataManager.getData(player).setBuffer(0);
                    }
                }
            }
            double dx = event.getTo().getX() - event.getFrom().getX();
            double dz = event.getTo().getZ() - event.getFrom().getZ();
            double distance = Math.sqrt(dz * dz + dx * dx);
            double maximum = CheckConfig.getDoubleValue(Check.ns2, keys[5]) * 1.55;
            if (player.isSneaking()) {
                maximum *= 0.75;
            }
            if (blocking && !player.isBlocking()) {
                maximum *= 2.0;
            }
            if (!(CombatCheck.isItemUseMarked(player) && (System.currentTimeMillis() - PlayerDataManager.getData(player).getItemUseTime() < 1100L || player.getItemInHand().getType() == Material.BOW) || blocking)) {
                PlayerDataManager.getData(player).setBuffer(0);
                PlayerDataManager.getData(player).setBuffer(0);
                return;
            }
            if (PlayerDataManager.getData(player).getPreviousSpeed() - 0.005 <= distance && distance > maximum) {
                if (event.getFrom().getY() % 0.5 != 0.0 || event.getFrom().getY() - event.getTo().getY() == 0.0) {
                    PlayerDataManager.getData(player).setBuffer(PlayerDataManager.getData(player).getBuffer() + 2);
                    if (PlayerDataManager.getData(player).getBuffer() >= CheckConfig.getDoubleValue(Check.ns2, keys[2])) {
                        if (PlayerDataManager.flag(player, Check.ns2, Math.round(distance / 1.55 * 1000.0) / 1000.0 + keys[1] + Math.round(maximum / 1.55 * 1000.0) / 1000.0 + keys[3] + PlayerDataManager.getData(player).getSpeed())) {
                            CombatCheck.clearItemUse(player);
                            player.getInventory().setHeldItemSlot((player.getInventory().getHeldItemSlot() + 9 - 1) % 9);
                        }
                        PlayerDataManager.getData(player).setBuffer(0);
                    }
                }
            }
            PlayerDataManager.getData(player).setSpeed(distance);
            if (!debug) return;
            PlayerDataManager.getData(player).setBuffer(0);
            PlayerDataManager.getData(player).setBuffer(0);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }

    @Override
    public void onTick() {
        boolean debug = PlayerDataManager.debug;
        Iterator<? extends Player> iterator = Bukkit.getOnlinePlayers().iterator();
        // with the flag set and players online, the first element is taken without checking hasNext()
        boolean skipCheck = debug && iterator.hasNext();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Player player = iterator.next();
            PlayerDataManager.getData(player).setSpeed(PlayerDataManager.getData(player).getSpeed() / 1.2);
        }
    }

    @Override
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        try {
            if (CombatCheck.isItemUseMarked(player)) {
                CombatCheck.clearItemUse(player);
            }
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }

    // decodes the packed string table in two XOR stages
    static {
        String encoded = "";
        char sep = '*';
        int len = encoded.length();
        String[] parts = new String[2];
        int partInd = 0;
        int i = -1;
        while (true) {
            ++i;
            String block = encoded.substring(i, i + sep);
            char[] content = block.toCharArray();
            int size = content.length;
            for (int pos = 0; pos < size; ++pos) {
                char ch = content[pos];
                switch (pos % 7) {
                    case 0: {
                        ch = (char)(ch ^ 'G');
                        break;
                    }
                    case 1: {
                        ch = (char)(ch ^ 'Z');
                        break;
                    }
                    case 2: {
                        ch = (char)(ch ^ 'y');
                        break;
                    }
                    case 3: {
                        ch = (char)(ch ^ '\r');
                        break;
                    }
                    case 4: {
                        ch = (char)(ch ^ 'W');
                        break;
                    }
                    case 5: {
                        ch = (char)(ch ^ '|');
                        break;
                    }
                    default: {
                        ch = (char)(ch ^ '_');
                    }
                }
                content[pos] = ch;
            }
            block = new String(content);
            parts[partInd++] = block.intern();
            if ((i += sep) >= len) {
                break;
            }
            sep = encoded.charAt(i);
        }
        String[] result = new String[6];
        int resPointer = 0;
        len = (encoded = parts[0]).length();
        sep = '\b';
        int j = -1;
        while (true) {
            ++j;
            String block = encoded.substring(j, j + sep);
            char[] chars = block.toCharArray();
            int size = chars.length;
            for (int m = 0; m < size; ++m) {
                switch (m % 7) {
                    case 0: {
                        chars[m] = (char)(chars[m] ^ 8);
                        break;
                    }
                    case 1: {
                        chars[m] = (char)(chars[m] ^ ';');
                        break;
                    }
                    case 2: {
                        chars[m] = (char)(chars[m] ^ '2');
                        break;
                    }
                    case 3: {
                        chars[m] = (char)(chars[m] ^ 'A');
                        break;
                    }
                    case 4: {
                        chars[m] = (char)(chars[m] ^ 'U');
                        break;
                    }
                    case 5: {
                        chars[m] = (char)(chars[m] ^ 'y');
                        break;
                    }
                    default: {
                        chars[m] = (char)(chars[m] ^ 'f');
                    }
                }
            }
            block = new String(chars);
            result[resPointer++] = block.intern();
            if ((j += sep) >= len) {
                break;
            }
            sep = encoded.charAt(j);
        }
        len = (encoded = parts[1]).length();
        sep = '\u0007';
        j = -1;
        while (true) {
            ++j;
            String block = encoded.substring(j, j + sep);
            char[] chars = block.toCharArray();
            int size = chars.length;
            for (int pos = 0; pos < size; ++pos) {
                switch (pos % 7) {
                    case 0: {
                        chars[pos] = (char)(chars[pos] ^ 8);
                        break;
                    }
                    case 1: {
                        chars[pos] = (char)(chars[pos] ^ ';');
                        break;
                    }
                    case 2: {
                        chars[pos] = (char)(chars[pos] ^ '2');
                        break;
                    }
                    case 3: {
                        chars[pos] = (char)(chars[pos] ^ 'A');
                        break;
                    }
                    case 4: {
                        chars[pos] = (char)(chars[pos] ^ 'U');
                        break;
                    }
                    case 5: {
                        chars[pos] = (char)(chars[pos] ^ 'y');
                        break;
                    }
                    default: {
                        chars[pos] = (char)(chars[pos] ^ 'f');
                    }
                }
            }
            block = new String(chars);
            result[resPointer++] = block.intern();
            if ((j += sep) >= len) {
                break;
            }
            sep = encoded.charAt(j);
        }
        keys = result;
    }
}
