/*
 * Single entry point that sets up one ad channel and routes load, play and close calls to it. init
 * reads a properties file from the APK's META-INF, falling back to assets, into RuntimeConfig. It
 * then asks the game server which platform to use and builds the matching channel asynchronously.
 * Until that request succeeds, currentChannel stays null, so load and play report EMPTY_OBJECT and
 * close does nothing. Every failure goes to the callback registered with setAdvCallback, which
 * must be set before init for setup errors to be seen.
 */
package com.pelritec.adv

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import com.changfeng.core.network.BaseObserver
import com.pelritec.adv.engine.GameCenterEngine
import com.pelritec.adv.impl.iron.IronAdvImpl
import com.pelritec.adv.inf.IAdvFactory
import com.pelritec.adv.inf.IAdvLife
import com.pelritec.adv.model.AdvConfig
import com.pelritec.adv.model.GameConfig
import com.pelritec.adv.model.RuntimeConfig
import com.pelritec.adv.utils.PropertiesUtil

import java.io.IOException
import java.util.Properties
import java.util.zip.ZipFile

import kotlin.jvm.JvmStatic

/**
 * @description 广告管理
 */
object AdvManager {

    //广告事件回调
    internal var advCallback: IAdvEventCallback? = null

    //当前渠道广告实现类
    internal var currentChannel: IAdvFactory? = null

    //广告配置
    var advConfig = AdvConfig()

    /**
     * 初始化
     * @param activity
     * @param fileFlag 如：pelritec_ironSource.properties中填ironSource即可
     */
    @JvmStatic
    fun init(activity: Activity, fileFlag: String, bundle: Bundle) {
        //是否开启debug模式
        RuntimeConfig.isDebug = bundle.getBoolean("isDebug", false)
        //查找META-INF文件夹
        var zipFile: ZipFile? = null
        // Yields the parsed config or null; any exception, such as an unreadable APK or bad
        // properties, becomes null so the assets fallback below runs.
        val gameConfig: GameConfig? = try {
            zipFile = ZipFile(activity.packageManager.getApplicationInfo(activity.packageName, 0).sourceDir)
            // With fileFlag ironSource this is META-INF/pelritec_ironSource.properties.
            val targetName = "META-INF/pelritec_$fileFlag.properties"
            val entries = zipFile.entries()
            // The first entry whose name starts with the target is used, so a longer name with the
            // same prefix also matches.
            val targetEntry = entries.asSequence().firstOrNull { it.name.startsWith(targetName) }
            if (targetEntry != null) {
                val properties = Properties()
                properties.load(zipFile.getInputStream(targetEntry))
                PropertiesUtil.readPropertiesFileToPojo(properties, GameConfig::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            try {
                // Closes the APK on every path; a close error is only printed.
                zipFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        //判空，若不存在则才从assets中读取配置
        val newGameConfig = if (gameConfig == null) {
            try {
                val fileName = "pelritec_$fileFlag.properties"
                val properties = Properties()
                activity.assets.open(fileName).use { properties.load(it) }
                PropertiesUtil.readPropertiesFileToPojo(properties, GameConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            gameConfig
        }
        //设置配置文件
        if (newGameConfig != null) {
            // Stored before the server request starts, and only when one of the two sources
            // parsed.
            RuntimeConfig.gameConfig = newGameConfig
            //开始初始化广告
            init(activity, bundle)
        } else {
            // Both sources failed: no channel is created and the callback gets UNKNOWN_CONFIG with
            // channel name Unknown.
            advCallback?.initCallback(
                "Unknown", false, AdvError.UNKNOWN_CONFIG.code,
                AdvError.UNKNOWN_CONFIG.message
            )
        }
    }

    /**
     * 设置用户账户ID
     * @param userId 用户ID
     */
    @JvmStatic
    fun setUserId(userId: String) {
        // Kept in RuntimeConfig so later reports carry it; only a channel that already exists is
        // told directly.
        RuntimeConfig.userId = userId
        currentChannel?.setUserId(userId)
    }

    /**
     * 加载广告
     * @param advType 广告类型
     * @param bundle 附属参数,来源等
     */
    @JvmStatic
    fun loadAdv(activity: Activity, advType: String, pointFrom: String, bundle: Bundle = Bundle()) {
        // currentChannel is set only inside the asynchronous server response, so calls made before
        // it arrives take the error branch.
        if (currentChannel != null) {
            currentChannel?.loadAdv(activity, advType, pointFrom, bundle)
        } else {
            advCallback?.loadCallback(
                advType, false, pointFrom, AdvError.EMPTY_OBJECT.code,
                AdvError.EMPTY_OBJECT.message
            )
        }
    }

    /**
     * 播放广告
     * @param advType 广告类型
     */
    @JvmStatic
    fun playAdv(activity: Activity, advType: String, pointFrom: String, viewGroup: ViewGroup?) {
        if (currentChannel != null) {
            currentChannel?.playAdv(activity, advType, pointFrom, viewGroup)
        } else {
            advCallback?.playCallback(
                advType, false, pointFrom, null, AdvError.EMPTY_OBJECT.code,
                AdvError.EMPTY_OBJECT.message
            )
        }
    }

    /**
     * 关闭广告
     * @param advType 广告类型
     * @param pointFrom 来源埋点
     * @param viewGroup 广告容器视图
     */
    @JvmStatic
    fun closeAdv(activity: Activity, advType: String, pointFrom: String, viewGroup: ViewGroup?) {
        // Without a channel this does nothing and no callback is fired.
        currentChannel?.close(activity, advType, pointFrom, viewGroup)
    }

    /**
     * 获取广告生命周期
     */
    @JvmStatic
    fun getLife(): IAdvLife? {
        return currentChannel?.getLifeImpl()
    }

    private fun init(activity: Activity, bundle: Bundle) {
        // Asks the game server for the platform to use; the result arrives later in onSuccess or
        // onFailure.
        val observable = GameCenterEngine.getInstance().service.getAdvChannelConfig()
        GameCenterEngine.getInstance().request(observable, object : BaseObserver<AdvConfig>() {
            override fun onSuccess(t: AdvConfig?) {
                if (t != null) {
                    // Replaced only by a non-null response, before the platform check, so an
                    // unsupported platform still updates advConfig and RuntimeConfig.
                    advConfig = t
                    RuntimeConfig.iaaPlatform = t.iaaPlatform
                    when (t.iaaPlatform) {
                        AdvChannel.IRON_SOURCE -> {
                            // Each successful init builds a new instance, replacing any earlier
                            // channel, and initialises it with the caller's Activity and Bundle.
                            currentChannel = IronAdvImpl()
                            currentChannel?.init(activity, bundle)
                        }
                        else -> {
                            // Any platform other than ironSource leaves currentChannel as it was
                            // and reports UNKNOWN_IAA_PLATFORM.
                            advCallback?.initCallback(
                                t.iaaPlatform,
                                false,
                                AdvError.UNKNOWN_IAA_PLATFORM.code,
                                AdvError.UNKNOWN_IAA_PLATFORM.message
                            )
                        }
                    }
                } else {
                    advCallback?.initCallback(
                        "Unknown",
                        false,
                        AdvError.AD_CONFIG_NOT_FOUND.code,
                        AdvError.AD_CONFIG_NOT_FOUND.message
                    )
                }
            }

            override fun onFailure(code: Int, msg: String) {
                super.onFailure(code, msg)
                // Passes the server's own code and message through after the base class handles
                // the failure.
                advCallback?.initCallback("Unknown", false, code, msg)
            }
        })
    }

    @JvmStatic
    fun setAdvCallback(callback: IAdvEventCallback) {
        // Only one callback is kept; a later call replaces the earlier one.
        this.advCallback = callback
    }

    @JvmStatic
    fun getAdvCallback(): IAdvEventCallback? {
        return advCallback
    }
}
