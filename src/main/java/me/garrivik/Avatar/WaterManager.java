/*
 * Tracks a per-player water bulb: a group of stationary water blocks drained from the world, then
 * shown to nearby clients as water around the point the player looks at. setWaterBulbSize drains
 * connected source water near that point and records how many blocks it took and how far away they
 * were. updateWaterBulb finds that many replaceable blocks at the stored distance and sends fake
 * block changes to clients. dropWaterBulb restores those client views and places real water, with
 * each block falling down its column. The three player-keyed maps are filled by initWaterBulbs and
 * read and unboxed by most per-player methods, so init must come first. getAllTouching is the
 * shared flood fill behind draining, showing and placing.
 */
package me.garrivik.Avatar;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class WaterManager
{
    /**
     * Adding to water_overrides here works because field initializers run before the constructor
     * body, so the set already exists.
     */
    public WaterManager(Avatar instance)
    {
        water_overrides.add(Material.AIR);
        water_overrides.add(Material.LONG_GRASS);
        water_overrides.add(Material.DEAD_BUSH);
        water_overrides.add(Material.TORCH);
        water_overrides.add(Material.RAILS);
        water_overrides.add(Material.POWERED_RAIL);
        water_overrides.add(Material.DETECTOR_RAIL);
        water_overrides.add(Material.WEB);
        water_overrides.add(Material.SAPLING);
        water_overrides.add(Material.WATER);
        water_overrides.add(Material.YELLOW_FLOWER);
        water_overrides.add(Material.RED_ROSE);
        water_overrides.add(Material.RED_MUSHROOM);
        water_overrides.add(Material.BROWN_MUSHROOM);
        water_overrides.add(Material.REDSTONE_WIRE);
        water_overrides.add(Material.REDSTONE_LAMP_ON);
        water_overrides.add(Material.REDSTONE_LAMP_OFF);
        water_overrides.add(Material.DIODE);
        water_overrides.add(Material.LEVER);
        water_overrides.add(Material.STONE_BUTTON);
        water_overrides.add(Material.SNOW);
        water_overrides.add(Material.WOOD_PLATE);
        water_overrides.add(Material.STONE_PLATE);
        water_overrides.add(Material.NETHER_WARTS);
        water_overrides.add(Material.WATER_LILY);
        water_overrides.add(Material.MELON_STEM);
        water_overrides.add(Material.PUMPKIN_STEM);
        water_overrides.add(Material.WHEAT);
        water_overrides.add(Material.FIRE);
        water_source_types = new HashSet<Material>();
        water_source_types.add(Material.STATIONARY_WATER);
        bulb_size = new HashMap<Player, Integer>();
        bulb_blocks = new HashMap<Player, Block[]>();
        bulb_distance = new HashMap<Player, Double>();
        this.plugin = instance;
    }

    public Avatar plugin;
    Material water_source = Material.STATIONARY_WATER;
    Material water_other = Material.WATER;
    /**
     * The cap is used when draining and when clamping a bulb's distance, and it is also the
     * starting default distance.
     */
    double max_bulb_distance = 12.0;
    double default_bulb_distance = max_bulb_distance;
    double min_bulb_distance = 2.5;
    /**
     * Materials a shown bulb may cover and a dropped block may fall through.
     */
    HashSet<Material> water_overrides = new HashSet<Material>();
    /**
     * Only these materials are drained, so flowing water is never taken.
     */
    HashSet<Material> water_source_types;
    HashMap<Player, Integer> bulb_size;
    /**
     * The blocks whose real state is hidden from clients behind fake water, replaced each time
     * updateWaterBulb finds a full set.
     */
    HashMap<Player, Block[]> bulb_blocks;
    HashMap<Player, Double> bulb_distance;

    public boolean hasWaterBulb(Player p)
    {
        // Expects initWaterBulbs to have run for p, because the stored Integer is unboxed.
        if(bulb_size.get(p) > 0)
        {
            return true;
        }
        return false;
    }

    public int getWaterBulbSize(Player p)
    {
        return bulb_size.get(p);
    }

    public void initWaterBulbs(Player p)
    {
        bulb_size.put(p, 0);
        bulb_blocks.put(p, new Block[0]);
        bulb_distance.put(p, default_bulb_distance);
    }

    public void setWaterBulbSize(Player p, int size)
    {
        int amount = 0;
        Block result = null;
        // With a null set, Bukkit treats only air as transparent, so the ray stops at the first
        // non-air block.
        Block b = p.getTargetBlock(null, 200);
        Location loc = p.getLocation();
        double distance = max_bulb_distance;
        if(b == null)
        {
            // Converts the view to radians and steps distance blocks from the feet location along
            // the look vector; for yaw 0 and pitch 0 the offset is (0, 0, 12), and at pitch 90 it
            // is straight down by 12.
            double yaw = (loc.getYaw() * Math.PI) / 180;
            double pitch = (loc.getPitch() * Math.PI) / 180;
            int x_to = (int) Math.round((Math.cos(-pitch) * -Math.sin(yaw) * distance) + loc.getX());
            int y_to = (int) Math.round((Math.sin(-pitch) * distance) + loc.getY());
            int z_to = (int) Math.round((Math.cos(-pitch) * Math.cos(yaw) * distance) + loc.getZ());
            result = loc.getWorld().getBlockAt(x_to, y_to, z_to);
            amount = drainWater(result, size);
        }
        else
        {
            // A hit farther than the cap is replaced by the point at the cap, so water is never
            // drained beyond 12 blocks.
            if(b.getLocation().distance(loc) > distance)
            {
                double yaw = (loc.getYaw() * Math.PI) / 180;
                double pitch = (loc.getPitch() * Math.PI) / 180;
                int x_to = (int) Math.round((Math.cos(-pitch) * -Math.sin(yaw) * distance) + loc.getX());
                int y_to = (int) Math.round((Math.sin(-pitch) * distance) + loc.getY());
                int z_to = (int) Math.round((Math.cos(-pitch) * Math.cos(yaw) * distance) + loc.getZ());
                result = loc.getWorld().getBlockAt(x_to, y_to, z_to);
                amount = drainWater(result, size);
            }
            else
            {
                result = b;
                amount = drainWater(result, size);
            }
        }
        // Stores the number of blocks actually drained, which can be below size, rather than the
        // size asked for.
        bulb_size.put(p, amount);
        if(amount > 0)
        {
            // The distance from the feet to the drained block's corner is clamped to between 2.5
            // and 12; if nothing was drained, the previous distance stays.
            setWaterBulbDistance(p, result.getLocation().distance(loc));
        }
    }

    public void unloadWaterBulbs(Player p)
    {
        bulb_size.remove(p);
        bulb_blocks.remove(p);
        bulb_distance.remove(p);
    }

    public void updateWaterBulb(Player p)
    {
        Block[] targets = null;
        Block b = p.getTargetBlock(null, 200);
        Location loc = p.getLocation();
        // Unlike setWaterBulbSize, the look point uses the player's stored bulb distance instead
        // of the cap.
        double distance = bulb_distance.get(p);
        if(b == null)
        {
            double yaw = (loc.getYaw() * Math.PI) / 180;
            double pitch = (loc.getPitch() * Math.PI) / 180;
            int x_to = (int) Math.round((Math.cos(-pitch) * -Math.sin(yaw) * distance) + loc.getX());
            int y_to = (int) Math.round((Math.sin(-pitch) * distance) + loc.getY());
            int z_to = (int) Math.round((Math.cos(-pitch) * Math.cos(yaw) * distance) + loc.getZ());
            targets = getAllTouching(loc.getWorld().getBlockAt(x_to, y_to, z_to), water_overrides, bulb_size.get(p));
        }
        else
        {
            if(b.getLocation().distance(loc) > distance)
            {
                double yaw = (loc.getYaw() * Math.PI) / 180;
                double pitch = (loc.getPitch() * Math.PI) / 180;
                int x_to = (int) Math.round((Math.cos(-pitch) * -Math.sin(yaw) * distance) + loc.getX());
                int y_to = (int) Math.round((Math.sin(-pitch) * distance) + loc.getY());
                int z_to = (int) Math.round((Math.cos(-pitch) * Math.cos(yaw) * distance) + loc.getZ());
                targets = getAllTouching(loc.getWorld().getBlockAt(x_to, y_to, z_to), water_overrides, bulb_size.get(p));
            }
            else
            {
                targets = getAllTouching(b, water_overrides, bulb_size.get(p));
            }
        }
        // The view is redrawn only when a full set of bulb_size blocks fits; for example, a size-5
        // bulb aimed into a three-block air pocket gets 3 and keeps its old shape.
        if(targets.length == bulb_size.get(p))
        {
            for(Player receiver : plugin.getServer().getOnlinePlayers())
            {
                // The world check comes first because Location.distance throws for locations in
                // different worlds.
                if(receiver.getWorld() == p.getWorld() && receiver.getLocation().distance(loc) < 100)
                {
                    // Old blocks are restored before new ones are painted, so any block in both
                    // sets ends up shown as water.
                    for(Block now : bulb_blocks.get(p))
                    {
                        receiver.sendBlockChange(now.getLocation(), now.getType(), now.getData());
                    }
                    for(Block now : targets)
                    {
                        receiver.sendBlockChange(now.getLocation(), Material.WATER, (byte) 0);
                    }
                }
            }
            bulb_blocks.put(p, targets);
        }
    }

    /**
     * Floods outward from b through blocks whose type is in types, oldest queued first, and
     * returns at most amount blocks. If b itself does not match, its matching neighbours are the
     * seeds. For example, with amount 3 and a water start that has water below and east, the start
     * is closed and the two neighbours are queued. The total reaches 3, so the open blocks are
     * added and three are returned.
     */
    public Block[] getAllTouching(Block b, HashSet<Material> types, int amount)
    {
        HashMap<Block, Integer> open = new HashMap<Block, Integer>();
        HashSet<Block> closed = new HashSet<Block>();
        int current_age = 0;
        BlockFace[] faces = { BlockFace.DOWN, BlockFace.EAST, BlockFace.WEST, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.UP};
        if(!types.contains(b.getType()))
        {
            for(BlockFace face : faces)
            {
                // The size check lets seeding stop once amount blocks are queued; with amount 0
                // nothing is added.
                if(types.contains(b.getRelative(face).getType()) && open.size() + closed.size() < amount)
                {
                    current_age++;
                    open.put(b.getRelative(face), current_age);
                }
            }
        }
        else if(amount > 0)
        {
            current_age++;
            open.put(b, current_age);
        }
        while( (open.size() + closed.size() < amount) && open.size() > 0)
        {
            Set<Map.Entry<Block, Integer>> s = open.entrySet();
            Iterator<Map.Entry<Block, Integer>> i = s.iterator();
            Block chosen_block = null;
            // Ages count up from 1, so any open entry is picked unless its age reaches this start
            // value.
            int lowest_age = 100000;
            while(i.hasNext())
            {
                Map.Entry<Block, Integer> entry = i.next();
                if(entry.getValue() < lowest_age)
                {
                    lowest_age = entry.getValue();
                    chosen_block = entry.getKey();
                }
            }
            if(lowest_age >= 100000)
            {
                plugin.logWarning("Something went horribly wrong when searching for adjacent blocks!");
            }
            for(BlockFace face : faces)
            {
                Block trying = chosen_block.getRelative(face);
                // A block already open or closed is skipped, so no block is counted twice.
                if(types.contains(trying.getType()) && !open.containsKey(trying) && !closed.contains(trying) && open.size() + closed.size() < amount)
                {
                    current_age++;
                    open.put(trying, current_age);
                }
            }
            open.remove(chosen_block);
            closed.add(chosen_block);
        }
        // When the limit was reached, the still-open blocks are added to the result; when the fill
        // ran out first, open is already empty.
        if(open.size() + closed.size() >= amount)
        {
            Set<Map.Entry<Block, Integer>> s = open.entrySet();
            Iterator<Map.Entry<Block, Integer>> i = s.iterator();
            while(i.hasNext())
            {
                Map.Entry<Block, Integer> entry = i.next();
                closed.add(entry.getKey());
            }
        }
        Block[] the_array = new Block[closed.size()];
        int going = 0;
        Iterator<Block> i = closed.iterator();
        while(i.hasNext())
        {
            the_array[going] = i.next();
            going++;
        }
        return the_array;
    }

    /**
     * This changes real world blocks to air, unlike the client-only changes in updateWaterBulb,
     * and returns how many were drained.
     */
    public int drainWater(Block b, int size)
    {
        Block[] result = getAllTouching(b, water_source_types, size);
        for(Block current : result)
        {
            current.setType(Material.AIR);
        }
        return result.length;
    }

    public void setWaterBulbDistance(Player p, double dist)
    {
        // Clamps into [2.5, 12]; for example, 20 becomes 12 and 1.0 becomes 2.5.
        if(dist > max_bulb_distance)
        {
            bulb_distance.put(p, max_bulb_distance);
        }
        else if(dist < min_bulb_distance)
        {
            bulb_distance.put(p, min_bulb_distance);
        }
        else
        {
            bulb_distance.put(p, dist);
        }
    }

    public double getWaterBulbDistance(Player p)
    {
        return bulb_distance.get(p);
    }

    /**
     * Only later initWaterBulbs calls use the new default; distances already stored are unchanged.
     */
    public void setDefaultWaterBulbDistance(double dist)
    {
        default_bulb_distance = dist;
    }

    public double getDefaultWaterBulbDistance()
    {
        return default_bulb_distance;
    }

    public double getMinWaterBulbDistance()
    {
        return min_bulb_distance;
    }

    public double getMaxWaterBulbDistance()
    {
        return max_bulb_distance;
    }

    public void dropWaterBulb(Player p)
    {
        for(Player receiver : plugin.getServer().getOnlinePlayers())
        {
            if(receiver.getWorld() == p.getWorld() && receiver.getLocation().distance(p.getLocation()) < 100)
            {
                for(Block now : bulb_blocks.get(p))
                {
                    receiver.sendBlockChange(now.getLocation(), now.getType(), now.getData());
                }
            }
        }
        // The lowest blocks are placed first, so a block that falls onto a lower bulb block's water
        // rests on it instead of replacing it.
        Arrays.sort(bulb_blocks.get(p), Comparator.comparingDouble((Block b) -> b.getLocation().getY()));
        for(Block now : bulb_blocks.get(p))
        {
            // STATIONARY_WATER is not in water_overrides, so water placed earlier in this loop
            // stops the fall of blocks above it; a bulb block that is no longer replaceable is
            // itself the landing block.
            Block going_to = getFirstFreeDown(now, water_overrides);
            // Breaking first drops the landing block's own items, such as a torch or flower,
            // before the water replaces it.
            going_to.breakNaturally();
            going_to.setType(Material.STATIONARY_WATER);
        }
        // The effect plays at the first bulb block, if there is one, and at the player.
        if(bulb_blocks.get(p).length > 0)
        {
            plugin.playElementEffect(bulb_blocks.get(p)[0].getLocation(), BenderType.WATERBENDER);
        }
        plugin.playElementEffect(p.getLocation(), BenderType.WATERBENDER);
        // Emptying the blocks and the size makes hasWaterBulb report false until the player drains
        // water again.
        bulb_blocks.put(p, new Block[0]);
        bulb_size.put(p, 0);
    }

    /**
     * Walks down while blocks match types and returns the last matching block; if b itself does
     * not match, b is returned. For example, air above air above stone returns the lower air
     * block.
     */
    public Block getFirstFreeDown(Block b, HashSet<Material> types)
    {
        Block current_block = b;
        Block previous_block = b;
        while(types.contains(current_block.getType()))
        {
            previous_block = current_block;
            current_block = current_block.getRelative(BlockFace.DOWN);
        }
        return previous_block;
    }
}
