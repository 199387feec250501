/*
 * Runs two reach checks and keeps a smoothed motion vector for each player, which the hit check
 * reads. onPlayerMove averages each new position delta into the motion stored in the player's
 * CheckManager data. onEntityDamageByEntity reads the hit entity's bounding box by reflection,
 * subtracts half its horizontal diagonal from the eye distance, and compares the result with a
 * configured limit widened by both players' motion, creative mode and ping. onPlayerInteract
 * compares eye-to-block distance with a second configured limit. Each handler cancels its event
 * only when CheckManager.flag returns true.
 */
package de.zallabex.anticheat;

import de.zallabex.nnc.enums.Check;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class CombatListener extends CheckListener {

    /**
     * Text for messages, config keys and reflective lookups, addressed by index; the static block
     * fills it once.
     */
    private static final String[] strings;

    static {
        String[] packed = new String[2];
        unpack("", 90, new int[]{55, 91, 8, 93, 56, 45, 111}, packed, 0);
        // The second unpack call starts at the count returned by the first, so both packed inputs
        // fill one ten-slot array in order.
        String[] decoded = new String[10];
        int[] key = {103, 97, 21, 75, 120, 1, 117};
        int count = unpack(packed[0], 7, key, decoded, 0);
        unpack(packed[1], 19, key, decoded, count);
        strings = decoded;
    }

    /**
     * Splits the packed text into segments, the first one firstLength chars long and every
     * later one preceded by a char holding its length, and stores each XOR-decoded segment.
     */
    private static int unpack(String packed, int firstLength, int[] key, String[] target, int index) {
        int length = firstLength;
        // Starting at -1 makes the increment at the top of each pass land on 0 for the first
        // segment, and later step past the length char just read.
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The key index restarts at key[0] for every segment, because i counts from zero
                // within the segment.
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            target[index++] = new String(chars).intern();
            position += length;
            // Returns the next free index in target, so a caller can keep filling the same array.
            if (position >= packed.length()) {
                return index;
            }
            // The char's code is the next segment's length; a char with code 5 selects the 5 chars
            // after it.
            length = packed.charAt(position);
        }
    }

    @Override
    public void onPlayerMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        double x_diff = event.getTo().getX()-event.getFrom().getX();
        double y_diff = event.getTo().getY()-event.getFrom().getY();
        double z_diff = event.getTo().getZ()-event.getFrom().getZ();
        Vector motion = new Vector(x_diff, y_diff, z_diff);
        // Exponential smoothing: a stored x of 0.2 and a new delta of 0.4 store 0.3. The first
        // move finds no stored value and keeps the raw delta.
        if(CheckManager.getData(p).getMotion()!=null){
            motion = new Vector((motion.getX()+CheckManager.getData(p).getMotion().getX())/2,(motion.getY()+CheckManager.getData(p).getMotion().getY())/2,(motion.getZ()+CheckManager.getData(p).getMotion().getZ())/2);
        }
        CheckManager.getData(p).setMotion(motion);
    }

    @Override
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if(event.getDamager() instanceof Player){
            Player player = (Player) event.getDamager();
            if(CheckManager.isExempt(player)){
                return;
            }

            Entity entity = event.getEntity();
            // All bounds default to 0. If reflection fails, width and height stay 0, and the reach
            // becomes plain eye-to-location distance.
            double entity_min_x = 0;
            double entity_min_y = 0;
            double entity_min_z = 0;
            double entity_max_x = 0;
            double entity_max_y = 0;
            double entity_max_z = 0;
            // Reads the six box bounds of the entity through version-dependent reflection
            try {
                // Each class, method and field name passes through NameRemapper and then
                // NameMapper. The class name also includes Main.serverVersion.
                Object castEntity = Class.forName(NameMapper.remapName(NameRemapper.mapTypeName(strings[3]+ Main.serverVersion+strings[8]))).cast(entity);
                Class<?> castEntityClass = castEntity.getClass();
                Class<?>[] noParameters = new Class[0];
                Object intermediate = castEntityClass.getMethod(NameMapper.remapMethodName(NameRemapper.mapMethodName(strings[9], castEntityClass, noParameters), castEntityClass, noParameters), noParameters).invoke(castEntity);
                Class<?> intermediateClass = intermediate.getClass();
                Class<?>[] noParameters1 = new Class[0];
                Object entityBox = intermediateClass.getMethod(NameMapper.remapMethodName(NameRemapper.mapMethodName(strings[5], intermediateClass, noParameters1), intermediateClass, noParameters1), noParameters1).invoke(intermediate);
                entity_min_x = entityBox.getClass().getField(NameMapper.remapFieldName(entityBox.getClass(), NameRemapper.mapFieldName(entityBox.getClass(), ""))).getDouble(entityBox);
                entity_min_y = entityBox.getClass().getField(NameMapper.remapFieldName(entityBox.getClass(), NameRemapper.mapFieldName(entityBox.getClass(), ""))).getDouble(entityBox);
                entity_min_z = entityBox.getClass().getField(NameMapper.remapFieldName(entityBox.getClass(), NameRemapper.mapFieldName(entityBox.getClass(), ""))).getDouble(entityBox);
                entity_max_x = entityBox.getClass().getField(NameMapper.remapFieldName(entityBox.getClass(), NameRemapper.mapFieldName(entityBox.getClass(), ""))).getDouble(entityBox);
                entity_max_y = entityBox.getClass().getField(NameMapper.remapFieldName(entityBox.getClass(), NameRemapper.mapFieldName(entityBox.getClass(), ""))).getDouble(entityBox);
                entity_max_z = entityBox.getClass().getField(NameMapper.remapFieldName(entityBox.getClass(), NameRemapper.mapFieldName(entityBox.getClass(), ""))).getDouble(entityBox);
            } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchFieldException | SecurityException | NoSuchMethodException ex) {
                // A failure is only printed; the check goes on with the zero bounds.
                ex.printStackTrace();
            }
            double widthX = entity_max_x-entity_min_x;
            double widthZ = entity_max_z-entity_min_z;
            double height = entity_max_y-entity_min_y;
            // This is the diagonal of the box's horizontal footprint. A 0.6 by 0.6 box gives about
            // 0.849, so about 0.424 comes off the distance below.
            double width = Math.sqrt(widthX*widthX+widthZ*widthZ);
            double finalReach = entity.getLocation().distance(player.getEyeLocation())-(width/2);
            double max_reach = ConfigStore.getDoubleValue(Check.r1,strings[7]);
            // Tolerance grows with the motion of both players
            if((entity instanceof Player)&&CheckManager.getData(player).getMotion()!=null) {
                Player target = (Player) entity;
                if(CheckManager.getData(target).getMotion()!=null){
                    double x_diff = CheckManager.getData(player).getMotion().getX()-CheckManager.getData(target).getMotion().getX();
                    double y_diff = CheckManager.getData(player).getMotion().getY()-CheckManager.getData(target).getMotion().getY();
                    double z_diff = CheckManager.getData(player).getMotion().getZ()-CheckManager.getData(target).getMotion().getZ();
                    // The nested roots reduce to the 3D length of the relative motion. A relative
                    // motion of (0.3, 0, 0.4) adds 1.5, and the attacker's own motion length times
                    // 2 is added on top.
                    max_reach += Math.sqrt( Math.sqrt(x_diff*x_diff+z_diff*z_diff)*Math.sqrt(x_diff*x_diff+z_diff*z_diff)+y_diff*y_diff)*3;
                    max_reach += CheckManager.getData(player).getMotion().length()*2;
                }else{
                    // A flat 1 is used when the target has no stored motion, and also, below, when
                    // the target is not a player or the attacker has no motion.
                    max_reach += 1;
                }
            } else {
                max_reach += 1;
            }
            if(player.getGameMode()==GameMode.CREATIVE){
                max_reach*=1.25;
            }
            // Subtracts half the height, scaled by the attacker's height above the target over
            // max_reach. With a height of 1.8, a 1 block rise and a max_reach of 4, 0.225 comes
            // off. An attacker below the target gets a larger value instead. Ping is added only
            // after this, so it does not affect the scaling.
            finalReach = finalReach-(height*((player.getLocation().getY()-entity.getLocation().getY())/max_reach))/2;
            max_reach += (CheckManager.getPing(player)/1000);
            String message = "";

            // The message shows the raw eye distance, the final limit and the corrected reach,
            // each rounded to three decimals.
            message += strings[6] + roundToThousandths(entity.getLocation().distance(player.getEyeLocation())) + strings[4] + roundToThousandths(max_reach) + strings[2] + roundToThousandths(finalReach);
            if(finalReach>max_reach) {
                if(CheckManager.flag(player, Check.r1, message)) {
                    // Going more than 0.3 past the limit also sets a cooldown of 4000 through
                    // PlayerCheckListener.
                    if(finalReach>max_reach+0.3) {
                        PlayerCheckListener.setCooldown(player, 4000L);
                    }
                    event.setCancelled(true);
                }
            }

        }
    }

    /**
     * Math.round rounds half up at the third decimal: 3.14159 becomes 3141.59, then 3142, then
     * 3.142.
     */
    public double roundToThousandths(double d) {

        return Math.round(d * 1000) / 1000.0;
    }

    @Override
    public void onPlayerInteract(PlayerInteractEvent event) {

        if (CheckManager.isExempt(event.getPlayer())) {
            return;
        }

        // Clicks that hit no block carry no block to measure.
        if(event.getClickedBlock() == null) {
            return;
        }

        // Skipped while the player stands on the last stored location
        if(CheckManager.getData(event.getPlayer()).getLastLocation()!=null) {
            Location to = event.getPlayer().getLocation().clone();
            to.setYaw(0);
            to.setPitch(0);
            Location from = CheckManager.getData(event.getPlayer()).getLastLocation().clone();
            from.setYaw(0);
            from.setPitch(0);
            // Yaw and pitch are zeroed above, but the comparison uses the vectors' text, so only
            // an exact coordinate match skips the check.
            if(from.toVector().toString().equalsIgnoreCase(to.toVector().toString())) {
            return;
            }
        }

        Block block = event.getClickedBlock();
        Player player = event.getPlayer();
        Location blockLocation = block.getLocation();
        Location playerEyeLocation = player.getEyeLocation();

        // Measured to the block's location, which is its integer corner, not its centre.
        double dist = playerEyeLocation.distance(blockLocation);

        double max_reach = ConfigStore.getDoubleValue(Check.r2,strings[1]);
        double adjust = 0.0;
        if(player.getGameMode()==GameMode.CREATIVE){
            adjust = 1.8;
        }
        // The comparison uses >=, so a distance exactly at the limit is flagged.
        if(dist>=max_reach+adjust) {
            String message = "";

            message += strings[0] + roundToThousandths(playerEyeLocation.distance(blockLocation));
            if(CheckManager.flag(player, Check.r2, message)) {

                event.setCancelled(true);
            }
        }
    }
}
