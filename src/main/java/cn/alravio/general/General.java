/*
 * Bukkit plugin entry point: the constructor publishes this instance as a static singleton,
 * onEnable writes the default config and language files, sets up GeneralCore, then registers the
 * core service before the sub-services, and onDisable shuts the core down.
 */
package cn.alravio.general;

import cn.alravio.general.ac.AntiCheat;
import cn.alravio.general.advanced.Advanced;
import cn.alravio.general.core.CoreService;
import cn.alravio.general.core.GeneralCore;
import cn.alravio.general.customization.CustomizationService;
import cn.alravio.general.management.Management;
import cn.alravio.general.patches.Patches;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * General 主类
 */
public final class General extends JavaPlugin {

    public General() {
        // Assigned in the constructor so INSTANCE is set before onEnable runs.
        INSTANCE = this;
    }

    public static String wtf = "你在干什么\n看到这段文字的人电脑自动下载原神\n你问我？我已经下载了捏\n";

    public static General INSTANCE;

    /**
     * General 启动时调用
     */
    @Override
    public void onEnable() {
        try {
            // 载入配置
            saveDefaultConfig();
            // Passing false keeps an existing lang.properties instead of overwriting it.
            saveResource("lang.properties", false);

            // 初始化 General Core
            GeneralCore.INSTANCE.setupWith(this);

            // 注册核心服务
            GeneralCore.INSTANCE.registerService(CoreService.INSTANCE);

            // 注册子服务
            GeneralCore.INSTANCE.registerService(AntiCheat.INSTANCE);
            GeneralCore.INSTANCE.registerService(Advanced.INSTANCE);
            GeneralCore.INSTANCE.registerService(CustomizationService.INSTANCE);
            GeneralCore.INSTANCE.registerService(Management.INSTANCE);
            GeneralCore.INSTANCE.registerService(Patches.INSTANCE);

        } catch (Throwable t) {
            // Wrapping lets checked exceptions leave onEnable; services after the failing step are
            // not registered.
            throw new RuntimeException(t);
        }
    }

    /**
     * General 被禁用时调用
     */
    @Override
    public void onDisable() {
        GeneralCore.INSTANCE.shutdown();
    }

}
