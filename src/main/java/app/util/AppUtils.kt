/*
 * Collects shared helpers, plus a class that acts both as a Glide GIF encoder and as a SQLite
 * open-helper factory. The companion object holds styleable attribute id arrays,
 * collection-to-array copies that follow the iterator rather than the reported size, and a
 * permission check that also consults app-ops. It also holds helpers that schedule jobs, start
 * threads, build HTTP clients and call the auth REST service through RxJava. None of the helpers
 * share mutable state, so they can be called in any order; the instance methods keep no fields
 * either.
 */
package app.util

import android.app.AppOpsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.AppOpsManagerCompat
import androidx.fragment.app.commit
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.work.impl.WorkDatabasePathHelper
import app.auth.AuthRestService
import app.content.ViewUtils
import app.downloads.ListCallback
import app.downloads.OfflineImageCallback
import app.image.ImageDownloadTask
import app.ui.OfflineModalFragment
import callbacks.TaskRunnable
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import com.quarator.android.data.model.AvailableUpgradeTypesRequestObject
import com.quarator.android.data.model.RefreshTokenReqObject
import com.quarator.tve.R
import com.brightcove.player.ads.d_2
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import evergent.EvergentCallback
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Having no fields, a single instance can be given to Glide as a GIF encoder and to a database
 * builder as its open-helper factory.
 */
open class AppUtils : ResourceEncoder<GifDrawable>, SupportSQLiteOpenHelper.Factory {

    companion object {

        /**
         * Each id's position here is the index used when reading the obtained TypedArray, so
         * reordering entries shifts those indices.
         */
        @JvmField
        val keylineAttrs = intArrayOf(R.attr.keylines, R.attr.statusBarBackground)

        @JvmField
        val layoutParamsAttrs = intArrayOf(
            android.R.attr.layout_gravity,
            R.attr.layout_anchor,
            R.attr.layout_anchorGravity,
            R.attr.layout_behavior,
            R.attr.layout_dodgeInsetEdges,
            R.attr.layout_insetEdge,
            R.attr.layout_keyline
        )

        @JvmField
        val recyclerViewAttrs = intArrayOf(
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable,
            R.attr.layoutManager,
            R.attr.reverseLayout,
            R.attr.spanCount,
            R.attr.stackFromEnd
        )

        /**
         * Having no slots, this one array can be handed to every caller without one caller's
         * writes reaching another.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        /**
         * Copies the collection into a new `Object[]` of the collection's size.
         *
         * @return the new object array, not null
         */
        @JvmStatic
        fun Collection<*>.toObjectArray(): Array<Any?> {
            // The reported size only sizes the first allocation; the loop trusts the iterator, so
            // a collection that grows or shrinks during the copy still yields exactly the elements
            // iterated.
            val size = this.size
            if (size != 0) {
                val iterator = this.iterator()
                // A nonzero size with an iterator that is already exhausted falls through to the
                // shared empty array.
                if (iterator.hasNext()) {
                    var result = arrayOfNulls<Any?>(size)
                    var i = 0
                    while (true) {
                        // next counts the elements stored so far, including the one stored on the
                        // following line.
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // the collection yielded more elements than it reported: grow by half
                            var newSize = (next * 3 + 1) ushr 1
                            // newSize can only be no larger than next when next * 3 + 1 overflowed
                            // Int, so the size is capped at 2147483645, or an error is thrown if
                            // the array is already that large.
                            if (newSize <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // The iterator ended before the array filled: a size of 5 with only 3
                            // elements trims the copy to length 3.
                            return Arrays.copyOf(result, next)
                        }
                        i = next
                    }
                }
            }
            return EMPTY_ARRAY
        }

        /**
         * Copies the collection into [array] when it fits, otherwise into a new array of the
         * same component type. When [array] is used, the slot after the last element is set to null.
         */
        @JvmStatic
        fun Collection<*>.toTypedArray(array: Array<Any?>): Array<Any?> {
            val size = this.size
            var i = 0
            // An empty collection writes null into the caller's first slot, when it has one, and
            // returns the caller's array.
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val iterator = this.iterator()
                if (iterator.hasNext()) {
                    // The caller's array is reused when it is large enough; otherwise reflection
                    // allocates an array of the same component type, so a String[] argument yields
                    // a String[].
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            // After growing, result is no longer the caller's array, so a later
                            // early end goes through the trimming copy.
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // With the caller's array and room left over, a null is written just
                            // after the last element: for a 5-slot array and 3 elements, slot 3
                            // becomes null.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            // An array that was allocated here but turned out too large is trimmed
                            // to the count actually iterated.
                            return Arrays.copyOf(result, next)
                        }
                        i = next
                    }
                }
                // A reported size with an empty iterator is treated like an empty collection.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        @JvmStatic
        @Throws(IOException::class)
        fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
            // A transform, when given, takes precedence over the type checks below.
            if (transform != null) append(transform(element))
            else {
                when (element) {
                    // A null element is passed to append(CharSequence?), which Appendable writes
                    // as the text null.
                    null, is CharSequence -> append(element as CharSequence?)
                    is Char -> append(element)
                    else -> append(element.toString())
                }
            }
        }

        /**
         * Checks a permission for this process, including the app-op tied to it.
         *
         * @return 0 if granted, -1 if the permission is denied, -2 if the app-op is denied
         */
        @JvmStatic
        fun checkPermission(context: Context, permission: String?): Int {
            val myPid = android.os.Process.myPid()
            val myUid = android.os.Process.myUid()
            var packageName: String? = context.packageName
            // Only -1 (denied) stops the check here; any other result goes on to the app-op check.
            val checkPermission = context.checkPermission(permission, myPid, myUid)
            var result = -1
            if (checkPermission != -1) {
                val sdkInt = SDK_INT
                // Below API 23 no app-op is looked up, so the runtime grant alone decides the
                // result.
                val op: String? = if (sdkInt >= 23) {
                    AppOpsManagerCompat.permissionToOp(permission!!)
                } else {
                    null
                }
                // A permission with no matching app-op counts as granted once the runtime check
                // passes.
                if (op != null) {
                    if (packageName == null) {
                        val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                        // When no package belongs to this uid, the result stays -1.
                        if (packagesForUid == null || packagesForUid.size <= 0) {
                            return result
                        }
                        packageName = packagesForUid[0]
                    }
                    val currentUid = android.os.Process.myUid()
                    val ownPackageName = context.packageName
                    var mode: Int
                    // Both uids come from this process, so the condition holds whenever
                    // packageName was taken from the context. On API 29+ the op is checked for the
                    // calling uid and then for this uid with opPackageName; mode 0 means allowed.
                    if (currentUid == myUid && ownPackageName == packageName) {
                        if (sdkInt >= 29) {
                            val manager = context.getSystemService(AppOpsManager::class.java)
                            mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                            if (mode == 0) {
                                mode = manager.checkOpNoThrow(op, myUid, context.opPackageName)
                            }
                        } else {
                            // Below API 29 the proxy-op call also records the op while returning
                            // its mode.
                            mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName!!)
                        }
                    } else {
                        mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName!!)
                    }
                    // Any mode other than allowed, such as ignored or errored, returns -2.
                    if (mode != 0) {
                        return -2
                    }
                }
                result = 0
            }
            return result
        }

        @JvmStatic
        fun scheduleDeleteDownloadJob(contentId: String) {
            // The job receives the content id under the key contentItemId in its extras.
            val extras = HashMap<String, String>().apply {
                put("contentItemId", contentId)
            }

            // The window opens 1 ms and closes 5000 ms after scheduling, so the job is due almost
            // at once.
            val period = 1L
            val flexPeriod = TimeUnit.SECONDS.toMillis(5)

            JobRequest.Builder("delete_download_job")
                .setExecutionWindow(period, flexPeriod)
                .setRequirementsEnforced(true)
                .setExtras(PersistableBundleCompat().apply { extras.forEach { (key, value) -> putString(key, value) } })
                .build().schedule()
        }

        @JvmStatic
        fun Context.downloadOfflineImage(dataId: String?, offlineImageUrl: String) {
            // Images go to an offline_images folder under internal storage; a null dataId produces
            // the file name null-offlineExtraImageURL through the string template.
            val imagePath = "${filesDir.absolutePath}/offline_images/"
            val imageFileName = "$dataId-offlineExtraImageURL"

            // The callback receives the same URL, folder and file name that the task writes to.
            ImageDownloadTask(
                offlineImageUrl,
                imagePath,
                imageFileName,
                OfflineImageCallback(dataId, offlineImageUrl, imagePath, imageFileName)
            ).execute()
        }

        @JvmStatic
        fun Context.dpToPx(dp: Float): Float {
            // For example, 16 dp at a density of 2.0 gives 32 px.
            return dp * resources.displayMetrics.density
        }

        @JvmStatic
        fun runInBackground(callback: ListCallback?) {
            // Each call starts a new thread with no pool; nothing here joins or cancels it.
            Thread(TaskRunnable(null, callback, 9)).start()
        }

        /**
         * A null token becomes the header value Bearer null; results are delivered on the IO
         * scheduler, while the subscribe thread is left to the caller.
         */
        @JvmStatic
        fun getAvailableUpgradeTypes(
            accessToken: String?,
            requestObject: AvailableUpgradeTypesRequestObject?
        ) = AuthRestService.AuthServiceFactory.instance
            .createService()
            .getAvailableUpgradeTypes(
                "Bearer $accessToken",
                requestObject
            )
            .observeOn(ioScheduler())

        @JvmStatic
        fun getWorkDatabaseFile(context: Context): File {
            // The name is resolved in the app's default database directory.
            return context.getDatabasePath("androidx.work.workdb")
        }

        @JvmStatic
        fun runInBackgroundWithId(contentId: String, callback: ListCallback?) {
            Thread(TaskRunnable(contentId, callback, 1)).start()
        }

        @JvmStatic
        fun createRetrofit(): OkHttpClient {
            return OkHttpClient.Builder().apply {
                // Returns an OkHttp client rather than a Retrofit instance; only headers are
                // logged, and the Authorization value is redacted.
                interceptors().add(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS; redactHeader("Authorization") })
            }.build()
        }

        @JvmStatic
        fun ioScheduler(): Scheduler {
            return Schedulers.io()
        }

        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            // Forwards to the coroutine library's handler, which uses a CoroutineExceptionHandler
            // in the context if present and otherwise its global handling.
            kotlinx.coroutines.handleCoroutineException(context, exception)
        }

        @JvmStatic
        fun isCancellableMode(mode: Int): Boolean {
            // Only the values 1 and 2 return true; every other value, including 0 and negatives,
            // returns false.
            return mode == 1 || mode == 2
        }

        @JvmStatic
        fun Context.isNetworkConnected(): Boolean {
            // A missing ConnectivityManager or no active network both return false.
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val network = cm?.activeNetworkInfo
            return network != null && network.isConnected
        }

        @JvmStatic
        fun Context.isTablet(): Boolean {
            // The cutoff uses the smallest width, so rotation does not change it: 599 dp returns
            // false and 600 dp returns true.
            return resources.configuration.smallestScreenWidthDp >= 600
        }

        @JvmStatic
        fun String?.jsonToMap(): HashMap<String, String> {
            val returnMap = HashMap<String, String>()

            if (this.isNullOrEmpty()) {
                Log.d("AppUtils", "Unable to parse JSON, data is null or empty")
            } else {
                try {
                    val obj = JSONObject(this)
                    // names() is null for an empty object such as {}; the exception this causes
                    // lands in the catch, and an empty map is returned.
                    val obj2 = obj.names()
                    for (i in 0 until obj2.length()) {
                        val key = obj2.getString(i)
                        // Values become strings: {"a":1,"b":{"c":2}} maps a to 1 and b to the
                        // nested JSON text {"c":2}.
                        val value = obj.get(key).toString()
                        returnMap[key] = value
                    }
                } catch (e: Exception) {
                    // Whatever entries were collected before the failure are returned; the result
                    // is never null.
                    Log.d("AppUtils", "Unable to parse JSON into HashMap<String, String>: " + e.message)
                }

            }

            return returnMap
        }

        /**
         * Ensures that the work database is in the no-backup directory.
         *
         * @param context A [Context] instance
         */
        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            WorkDatabasePathHelper.migrateDatabase(context)
        }

        @JvmStatic
        fun refreshToken(callback: EvergentCallback?): Disposable {
            // The request uses the refresh token stored in preferences, null if absent, with the
            // grant type refresh_token.
            val single = AuthRestService.AuthServiceFactory.instance
                .createService()
                .refreshToken(
                    RefreshTokenReqObject(
                        RefreshTokenReqObject.RefreshTokenEvergentRequestObject(
                            ViewUtils.getProvider(),
                            "YOUR_API_USER",
                            "YOUR_API_PASSWORD",
                            AppPreferences.prefs.getString("refreshToken", null),
                            "refresh_token"
                        )
                    )
                )
            // Both subscription and delivery run on the IO scheduler, so the callback runs off the
            // main thread.
            val scheduled = single.subscribeOn(Schedulers.io()).observeOn(ioScheduler())
            // Errors are passed to the callback when one is given and dropped otherwise; the
            // returned Disposable lets the caller cancel the request.
            return scheduled.subscribe(d_2(callback, 2), Consumer { callback?.onError(it) })
        }

        @JvmStatic
        fun AppCompatActivity?.addFragmentToContent() {
            // A null activity makes this a no-op; each call adds another modal on top of the
            // content view, since no tag is checked.
            this?.supportFragmentManager?.commit {
                add(android.R.id.content, (OfflineModalFragment()))
            }
        }

        @JvmStatic
        fun createScope(context: CoroutineContext): CoroutineScope {
            // The context is used as given; CoroutineScope adds a Job when the context lacks one.
            return CoroutineScope(context)
        }

        @JvmStatic
        fun View.setSavedStateRegistryOwner(owner: SavedStateRegistryOwner?) {
            // Stores the owner under the view-tree tag that descendant views look up; passing null
            // clears it.
            setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // Each call builds a new framework factory and hands it the configuration unchanged.
        return FrameworkSQLiteOpenHelperFactory().create(configuration)
    }

    override fun encode(data: Resource<GifDrawable>, file: File, options: Options): Boolean {
        val drawable = data.get()
        var success: Boolean
        try {
            // A read-only view is written, so the drawable's own buffer keeps its position.
            ByteBufferUtil.toFile(drawable.buffer.asReadOnlyBuffer(), file)
            success = true
        } catch (e: IOException) {
            // The warning is logged only when the tag is enabled at WARN; returning false tells
            // Glide the cache write failed.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            success = false
        }
        return success
    }

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // SOURCE matches encode, which writes the GIF's original bytes rather than decoded frames.
        return EncodeStrategy.SOURCE
    }
}
