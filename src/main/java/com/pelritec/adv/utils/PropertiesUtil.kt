/*
 * Loads a pelritec_<flag>.properties file, either from the META-INF directory of the installed APK
 * or from assets, and maps its key/value pairs onto a class the caller chooses. The META-INF
 * loaders open the APK at ApplicationInfo.sourceDir as a ZipFile, find the entry by prefix match,
 * load it into Properties and pass it to readPropertiesFileToPojo. That method round-trips the
 * pairs through Gson JSON. Each loader prints and swallows exceptions and returns null.
 */
package com.pelritec.adv.utils

import android.content.Context
import com.google.gson.Gson
import java.io.IOException
import java.util.Properties
import java.util.zip.ZipFile

/**
 * Properties 配置文件相关方法集合
 */
object PropertiesUtil {
    /**
     * 根据Meta文件标识查找配置文件，并转成指定 Pojo 类
     * @param context 上下文
     * @param flag 为文件关键字，用于后续拼接 META-INF/pelritec_${flag}.properties 路径
     * @return T? 为 Pojo 类泛型
     */
    @Deprecated("use loadMetaProperties2Pojo(context: Context, flag: String)")
    inline fun <reified T> loadMetaProperties2T(context: Context, flag: String): T? {
        // Entries are matched with startsWith rather than equality, so any entry whose name begins
        // with this path counts.
        val propertiesPath = "META-INF/pelritec_$flag.properties"
        var zipFile: ZipFile
        // The return inside run is non-local: if the APK cannot be opened, the whole function
        // returns null before zipFile is read.
        run {
            try {
                val applicationInfo =
                    context.packageManager.getApplicationInfo(context.packageName, 0)
                zipFile = ZipFile(applicationInfo.sourceDir)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        try {
            val entries = zipFile.entries()
            var properties: Properties? = null
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val name = entry.name
                // Each match is loaded into a fresh Properties, so when several entries match, the
                // last one in zip order wins.
                if (name.startsWith(propertiesPath)) {
                    properties = Properties()
                    properties.load(zipFile.getInputStream(entry))
                }
            }
            return if (properties == null) null else readPropertiesFileToPojo(
                properties,
                T::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The zip is closed on both the success path and the exception path, after the return
            // value has been computed.
            try {
                zipFile.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached only when an exception was caught after the zip was opened.
        return null
    }


    /**
     * 根据Meta文件标识查找配置文件，并转成指定 Pojo 类
     * @param context 上下文
     * @param flag 为文件关键字，用于后续拼接 META-INF/pelritec_${flag}.properties 路径
     * @return T? 为 Pojo 类泛型
     */
    inline fun <reified T> loadMetaProperties2Pojo(context: Context, flag: String): T? {
        var result: T? = null
        // Nullable, so the finally block skips close when getApplicationInfo or the ZipFile
        // constructor threw.
        var zipFile: ZipFile? = null
        val propertiesPath = "META-INF/pelritec_$flag.properties"

        var properties: Properties? = null;
        try {
            val applicationInfo =
                context.packageManager.getApplicationInfo(context.packageName, 0)
            zipFile = ZipFile(applicationInfo.sourceDir)

            // Stops at the first matching entry, whereas the deprecated loader keeps the last one.
            val targetEntry = zipFile.entries().asSequence().firstOrNull { entry ->
                entry.name.startsWith(propertiesPath)
            }

            if (targetEntry != null) {
                properties = Properties()
                properties.load(zipFile.getInputStream(targetEntry))
                result = readPropertiesFileToPojo(
                    properties,
                    T::class.java
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                zipFile?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return result
    }

    /**
     * 从 Asset 中获取 pelritec_${flag}.properties 文件，并转成指定 Pojo 类
     * @param context 上下文
     * @param flag 为文件关键字，用于后续拼接 pelritec_${flag}.properties 文件名
     * @return T? 为 Pojo 类泛型
     */
    inline fun <reified T> loadAssetProperties2Pojo(context: Context, flag: String): T? {
        var result: T? = null
        val assetName = "pelritec_$flag.properties"
        try {
            val properties = Properties()
            // use closes the asset stream even if load throws. A missing asset raises an
            // IOException, and the catch below turns it into a null result.
            context.assets.open(assetName).use { properties.load(it) }
            result = readPropertiesFileToPojo(properties, T::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 将 Properties 文件转成指定的 <T>
     *
     * @param properties 为 Properties 实例
     * @param clazz 为指定的 <T> 类型对应的 Class
     */
    fun <T> readPropertiesFileToPojo(properties: Properties?, clazz: Class<T>): T? {
        // A null input yields null without building a Gson instance.
        if (properties == null) return null
        val gson = Gson()
        // Gson writes the Properties map as a flat JSON object of strings. Fields are then filled
        // by name, so gameId=abc becomes {"gameId":"abc"}, and keys with no matching field are
        // ignored.
        val json = gson.toJson(properties)
        return gson.fromJson(json, clazz)
    }
}
