/*
 * Runs a scheduled server restart sequence. On enable it computes the next 01:45 at least the
 * configured number of days ahead, polls every 100 ticks until that moment passes, then steps
 * through the configured actions list once per 20 ticks. A SrvRestart plugin message on the
 * mNetwork channel moves the target to now, so the next poll starts the sequence. The static cal,
 * cmd and wait fields are shared between these tasks.
 */
package ru.velrira.mrestart;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Main extends JavaPlugin implements PluginMessageListener {

    public static FileConfiguration config;
    public static JavaPlugin plugin;
    public static int taskid;
    /**
     * Seconds left before the next action runs; set by a wait action and counted down on each
     * inner tick.
     */
    public static int wait;
    /**
     * Index of the next entry in actions.
     */
    public static int cmd;
    public static Calendar cal = Calendar.getInstance();

    @Override
    public void onEnable() {
        long time = System.currentTimeMillis();
        plugin = this;
        config = Config.get("config.yml");
        Bukkit.getMessenger().registerIncomingPluginChannel(this, "mNetwork", this);
        if (config.getInt("days") > 1) {
            cal.add(Calendar.HOUR, 24 * (config.getInt("days") - 1));
        }
        // With days set to 1 and a start at 10:00, the hour exceeds 1, so a day is added and the
        // target becomes 01:45 tomorrow; a start at 01:00 keeps 01:45 today.
        if ((cal.get(Calendar.HOUR_OF_DAY) ==  1 && cal.get(Calendar.MINUTE) >= 45) || cal.get(Calendar.HOUR_OF_DAY) > 1)
            cal.add(Calendar.HOUR, 24);
        cal.set(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 45);
        cal.set(Calendar.SECOND, 0);
        
        taskid = Bukkit.getScheduler().runTaskTimer(this, () -> {
            if (cal.getTimeInMillis() < System.currentTimeMillis()) {
                Bukkit.getScheduler().cancelTask(taskid);
                // Steps through the configured actions once per second
                Bukkit.getScheduler().runTaskTimer(this, () -> {
                    if (wait == 0) {
                        // After the last action, every later tick returns here without doing
                        // anything.
                        if (config.getStringList("actions").size() <= cmd)
                            return;
                        String action = config.getStringList("actions").get(cmd++);
                        // For "wait 10", ten ticks count wait down before the next action runs;
                        // msg broadcasts the text after its four-character prefix; anything else
                        // runs as a console command.
                        if (action.startsWith("wait"))
                            wait = Integer.parseInt(action.split(" ")[1]);
                        else if (action.startsWith("msg"))
                            Bukkit.broadcastMessage(action.substring(4));
                        else Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action);
                    } else wait--;
                }, 0, 20).getTaskId();
            }
        }, 0, 100).getTaskId();
        new Debug(this);
        Logger.info("Рестарт запланирован на " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(cal.getTime()));
        Logger.info("Плагин включен. (" + ChatColor.YELLOW + (System.currentTimeMillis() - time) + " ms" + ChatColor.GREEN + ")");
    }

    @Override
    public void onDisable() {
        Logger.info("Плагин выключен.");
    }
    
    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] bytes) {
        if (!channel.equals("mNetwork"))
            return;
        ByteArrayDataInput in = ByteStreams.newDataInput(bytes);
        String command = in.readUTF();
        if (!command.equals("SrvRestart"))
            return;
        // Has an effect only while the outer poll is still scheduled.
        cal.setTimeInMillis(System.currentTimeMillis());
    }
}
