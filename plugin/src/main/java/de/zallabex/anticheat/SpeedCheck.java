package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;
import de.zallabex.nnc.enums.Status;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public
class SpeedCheck extends CheckListener {

    private static final String[] keys;

    // XOR-decodes the key table
    static {
        String[] decoded = new String[ 10 ];
        int count = 0;
        String encoded = "G<";
        int length = "G<".length();
        char chunkLength = '\u0002';
        int index = -1;
        boolean lastPart = false;
        for ( ; ; ) {
            char[] chars = encoded.substring( ++index, index + chunkLength ).toCharArray();
            for ( int i = 0; i < chars.length; i++ ) {
                int xorKey;
                switch (i % 7) {
                    case (0):
                        xorKey = 108;
                        break;
                    case (1):
                        xorKey = 70;
                        break;
                    case (2):
                        xorKey = 8;
                        break;
                    case (3):
                        xorKey = 6;
                        break;
                    case (4):
                        xorKey = 98;
                        break;
                    case (5):
                        xorKey = 97;
                        break;
                    default:
                        xorKey = 13;
                        break;
                }
                chars[ i ] = ( char ) ( chars[ i ] ^ xorKey );
            }
            decoded[ count++ ] = new String( chars ).intern();
            if ( ( index += chunkLength ) < length ) {
                chunkLength = encoded.charAt( index );
                continue;
            }
            if ( lastPart )
                break;
            encoded = "G<\f\t\"ocB\fb\u001a#{<B\t\t\"oc\u000f\u000e{\t5\u0002A<\u0002G>\u0002A>\u0002A>\u0002G>\u0002A<";
            length = "G<\f\t\"ocB\fb\u001a#{<B\t\t\"oc\u000f\u000e{\t5\u0002A<\u0002G>\u0002A>\u0002A>\u0002G>\u0002A<".length();
            chunkLength = '\u0002';
            index = -1;
            lastPart = true;
        }
        keys = decoded;
    }

    @Override
    public
    void onPlayerMove ( PlayerMoveEvent event ) {
        Player player = event.getPlayer();
        if ( PlayerData.isExempt( player ) )
            return;
        if ( player.isSneaking() )
            return;
        if ( event.getFrom().getZ() == event.getTo().getZ() && event.getFrom().getX() == event.getTo().getX() )
            return;
        if ( !player.isOnGround() )
            return;
        if ( hasFewBlocksBelow( player ) ) {
            if ( isOnBlockEdge( player, event.getTo() ) && event.getFrom().distance( event.getTo() ) > 0.08
                    && event.getFrom().distance( event.getTo() ) < 0.22
                    && event.getFrom().getY() == event.getTo().getY() ) {
                if ( System.currentTimeMillis() - PlayerData.get( player ).getTimestamp() < 2000
                        && System.currentTimeMillis() - PlayerData.get( player ).getTimestamp() > 250 ) {
                    if ( round( event.getFrom().distance( event.getTo() ) ) == round( PlayerData.get( player ).getLastDistance() ) ) {
                        if ( PlayerData.flag( player, Check.msw2, "", Status.FLAG_ACTION ) ) {
                            event.setCancelled( true );
                            player.addPotionEffect(
                                    new PotionEffect( PotionEffectType.SLOW, 100, 255, false, false ) );
                            player.addPotionEffect(
                                    new PotionEffect( PotionEffectType.JUMP, 100, 128, false, false ) );
                            PlayerData.get( player ).setCooldownEnd( System.currentTimeMillis() + 5000 );
                        }
                    }
                }
                PlayerData.get( player ).setTimestamp( System.currentTimeMillis() );
                PlayerData.get( player ).setLastDistance( event.getFrom().distance( event.getTo() ) );
            }
            double yaw = player.getLocation().getYaw();
            if ( !( ( yaw < 190.0D && yaw > 170.0D ) || ( yaw > -190.0D && yaw < -170.0D ) ||
                    ( yaw < -350.0D && yaw >= -360.0D ) || ( yaw > -10.0D && yaw <= 0.0D ) ||
                    ( yaw > 350.0D && yaw <= 360.0D ) || ( yaw < 10.0D && yaw >= 0.0D ) ||
                    ( yaw < 280.0D && yaw > 260.0D ) || ( yaw > 80.0D && yaw < 100.0D ) ||
                    ( yaw > -280.0D && yaw < -260.0D ) || ( yaw > -100.0D && yaw < -80.0D ) )
                    && isOnBlockEdge( player, event.getTo() ) ) {
                updateViolations( player, true );
                return;
            }
            updateViolations( player, false );
        }
    }

    public
    boolean hasFewBlocksBelow ( Player player ) {
        Location loc = player.getLocation();
        final boolean enabled2 = AntiCheatListener.enabled2;
        // Counts the non-air blocks in the 3x3 layer below the player
        for ( int x = loc.getBlockX() - 1, y = loc.getBlockY() - 1, z = loc.getBlockZ() - 1, solidBlocks = 0, checkBounds = !enabled2 ? 1 : 0; ; ) {
            Location blockLoc = null;
            int value = 0, limit = 0, step = 0;
            if ( checkBounds != 0 ) {
                if ( x > loc.getBlockX() + 1 ) {
                    value = solidBlocks;
                    limit = 1;
                    if ( !enabled2 ) {
                        return value == limit || solidBlocks == 2 || solidBlocks == 3;
                    }
                    step = 2;
                } else {
                    step = 1;
                }
            } else {
                step = 0;
                blockLoc = new Location( loc.getWorld(), x, y, z );
            }
            for ( ; ; ) {
                switch (step) {
                    case (0):
                        if ( blockLoc.getBlock().getType() != Material.AIR )
                            ++solidBlocks;
                        ++z;
                        step = 1;
                        continue;
                    case (1):
                        value = z;
                        limit = loc.getBlockZ() + 1;
                        step = 2;
                        continue;
                    default:
                        if ( value > limit ) {
                            blockLoc = loc;
                            if ( !enabled2 ) {
                                z = loc.getBlockZ() - 1;
                                x++;
                                checkBounds = 1;
                                break;
                            }
                            step = 0;
                            continue;
                        }
                        checkBounds = 0;
                        break;
                }
                break;
            }
        }
    }

    public
    double round ( double value ) {
        return Math.round( value * 100 ) / 100.0;
    }

    public
    boolean isOnBlockEdge (
            Player player,
            Location loc
    ) {
        if ( player.getLocation().clone().add( 0, -1, 0 ).getBlock().getType() != Material.AIR )
            return false;

        if ( loc.getX() % 1 >= 0.69 && loc.getX() % 1 <= 0.708 ) {
            if ( isClearSide( player, keys[ 5 ] ) ) {
                return true;
            }
        }
        if ( loc.getX() % 1 >= 0.292 && loc.getX() % 1 <= 0.31 ) {
            if ( isClearSide( player, keys[ 6 ] ) ) {
                return true;
            }
        }
        if ( loc.getX() % 1 <= -0.69 && loc.getX() % 1 >= -0.708 ) {
            if ( isClearSide( player, keys[ 7 ] ) ) {
                return true;
            }
        }
        if ( loc.getX() % 1 <= -0.292 && loc.getX() % 1 >= -0.31 ) {
            if ( isClearSide( player, keys[ 8 ] ) ) {
                return true;
            }
        }
        if ( loc.getZ() % 1 >= 0.69 && loc.getZ() % 1 <= 0.708 ) {
            if ( isClearSide( player, keys[ 1 ] ) ) {
                return true;
            }
        }
        if ( loc.getZ() % 1 >= 0.292 && loc.getZ() % 1 <= 0.31 ) {
            if ( isClearSide( player, keys[ 9 ] ) ) {
                return true;
            }
        }
        if ( loc.getZ() % 1 <= -0.69 && loc.getZ() % 1 >= -0.708 ) {
            if ( isClearSide( player, keys[ 4 ] ) ) {
                return true;
            }
        }
        if ( loc.getZ() % 1 <= -0.292 && loc.getZ() % 1 >= -0.31 ) {
            if ( isClearSide( player, keys[ 0 ] ) ) {
                return true;
            }
        }
        return false;
    }

    public
    boolean isClearSide (
            Player player,
            String edge
    ) {
        if ( edge == keys[ 0 ] ) {
            if ( player.getLocation().getBlock().getRelative( 0, 0, 1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 0, 1, 1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 0, 1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 1, 1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( -1, 0, 1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( -1, 1, 1 ).getType() != Material.AIR )
                return false;
            return true;
        }
        if ( edge == keys[ 4 ] ) {
            if ( player.getLocation().getBlock().getRelative( 0, 0, -1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 0, 1, -1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 0, -1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 1, -1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( -1, 0, -1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( -1, 1, -1 ).getType() != Material.AIR )
                return false;
            return true;
        }
        if ( edge == keys[ 8 ] ) {
            if ( player.getLocation().getBlock().getRelative( 1, 0, 0 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 1, 0 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 0, 1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 1, 1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 0, -1 ).getType() != Material.AIR )
                return false;
            if ( player.getLocation().getBlock().getRelative( 1, 1, -1 ).getType() != Material.AIR )
                return false;
            return true;
        }
        if ( edge != keys[ 7 ] )
            return false;
        if ( player.getLocation().getBlock().getRelative( -1, 0, 0 ).getType() != Material.AIR )
            return false;
        if ( player.getLocation().getBlock().getRelative( -1, 1, 0 ).getType() != Material.AIR )
            return false;
        if ( player.getLocation().getBlock().getRelative( -1, 0, 1 ).getType() != Material.AIR )
            return false;
        if ( player.getLocation().getBlock().getRelative( -1, 1, 1 ).getType() != Material.AIR )
            return false;
        if ( player.getLocation().getBlock().getRelative( -1, 0, -1 ).getType() != Material.AIR )
            return false;
        return player.getLocation().getBlock().getRelative( -1, 1, -1 ).getType() == Material.AIR;
    }

    public
    void updateViolations (
            Player player,
            boolean edge
    ) {
        if ( edge ) {
            PlayerData.get( player ).setEdgeViolations( PlayerData.get( player ).getEdgeViolations() + 1 );
            if ( PlayerData.get( player ).getEdgeViolations() >=
                 CheckConfig.getCheckValue( Check.msw1, keys[ 3 ] ) ) {
                PlayerData.get( player ).setEdgeViolations( PlayerData.get( player ).getEdgeViolations() - 2 );
                PlayerData.flag( player, Check.msw1, keys[ 2 ] + PlayerData.get( player ).getEdgeViolations(),
                        Status.BACKPORT );
            }
        } else if ( PlayerData.get( player ).getEdgeViolations() > 0 ) {
            PlayerData.get( player ).setEdgeViolations( Math.max( 0, PlayerData.get( player ).getEdgeViolations() - 4 ) );
        }
    }

}
