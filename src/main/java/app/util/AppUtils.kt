package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import app.auth.AuthRestService
import app.buffers.BufferUtils
import app.common.ObjectUtils
import app.compat.AppOpsCompat
import app.compat.CompareCallback
import app.content.ViewUtils
import app.continuations.ExecutionContext
import app.continuations.ResultContinuation
import app.coroutines.DispatchTask
import app.coroutines.ExceptionHandler
import app.coroutines.FallbackExceptionHandler
import app.coroutines.TaskJob
import app.coroutines.TaskScope
import app.disposables.Cancellable
import app.dispatch.DispatchedResumer
import app.dispatch.MarkerSymbol
import app.dispatch.ScopeImpl
import app.dispatch.ThreadContextHelper
import app.downloads.ListCallback
import app.downloads.OfflineImageCallback
import app.encoding.DataEncoder
import app.encoding.EncodeOptions
import app.encoding.EncodingStrategy
import app.eventloop.Resource
import app.functions.Transformer
import app.gif.AnimatedDrawable
import app.helpers.CommonUtils
import app.image.ImageDownloadTask
import app.jobs.JobExtras
import app.mapping.Mapper
import app.operators.SubscribeOnSingle
import app.query.LimitedQuery
import app.records.RecordSet
import app.recordviews.RecordView
import app.resources.ResourceHolder
import app.results.ResultFactory
import app.rx.TaskScheduler
import app.schedulers.IoScheduler
import app.sql.SqlKeyword
import app.sqlgen.DefaultSqlOutput
import app.sqlgen.SqlGenerator
import app.sqlgen.SqlOutput
import app.sqlite.SqliteOpenHelper
import app.sqliteframework.FrameworkSqliteOpenHelper
import app.state.SavedStateOwner
import app.tasks.DownloadTaskRunnable
import app.threads.SchedulerRegistry
import app.ui.OfflineModalFragment
import logging.Logger
import callbacks.TaskRunnable
import app.workdb.NoBackupPaths
import app.workdb.WorkDatabasePathHelper
import com.quarator.android.data.model.AvailableUpgradeTypesRequestObject
import com.quarator.android.data.model.RefreshTokenReqObject
import com.quarator.tve.R
import com.brightcove.player.ads.d_2
import com.evernote.android.job.f
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.TimeUnit

open class AppUtils : DataEncoder<AnimatedDrawable>, Mapper<RecordSet<*>, RecordView<*>>,
    SqlGenerator<LimitedQuery>, SqliteOpenHelper.Factory, Transformer {

    companion object {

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

        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        @JvmField
        val NO_DECISION = MarkerSymbol("NO_DECISION", 0)

        /**
         * Copies the collection into a new `Object[]` of the collection's size.
         *
         * @return the new object array, not null
         */
        @JvmStatic
        fun Collection<*>.toObjectArray(): Array<Any?> {
            // An empty collection gets the shared EMPTY_ARRAY rather than a new array, so every
            // such caller receives the same zero-length instance.
            val size = this.size
            if (size != 0) {
                val iterator = this.iterator()
                if (iterator.hasNext()) {
                    // The reported size only sizes the first array. The loop trusts the iterator,
                    // so a collection that changes while it is copied still yields exactly the
                    // elements it iterated.
                    var result = arrayOfNulls<Any?>(size)
                    var i = 0
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        // The array is full. If the iterator is also done, the count matched the
                        // reported size and the array is returned without copying.
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // the collection yielded more elements than it reported: grow by half
                            var newSize = (next * 3 + 1) ushr 1
                            // This grows the array by half, e.g. next = 10 gives (31 ushr 1) = 15.
                            // Once next*3+1 passes 2^32, the shifted value is no larger than next,
                            // so the size jumps to the cap of 2147483645. If the array is already
                            // at that cap, the copy fails instead.
                            if (newSize <= next) {
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                                newSize = 2147483645
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // The iterator produced fewer elements than reported, so the result is
                            // trimmed to the count actually read.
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
            if (size == 0) {
                // For an empty collection, a null at index 0 of the caller's array marks where the
                // contents end, as Collection.toArray(T[]) requires.
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val iterator = this.iterator()
                if (iterator.hasNext()) {
                    // The caller's array is reused when it is large enough. Otherwise a new array
                    // is built by reflection with the same component type, so a String[] argument
                    // still yields a String[].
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
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // The null goes right after the last element, and only when the
                            // caller's array was filled. Here next is below the array length, so
                            // the slot exists.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return Arrays.copyOf(result, next)
                        }
                        i = next
                    }
                }
                // The collection reported a size but its iterator was empty, so it is handled like
                // the empty case.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        @JvmStatic
        @Throws(IOException::class)
        fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
            if (transform != null) append(transform(element))
            else {
                when (element) {
                    // A null element reaches append(CharSequence?), which per the Appendable
                    // contract writes the four characters "null".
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
            // A result of -1 is a plain permission denial, and the app-op is not consulted then.
            val checkPermission = context.checkPermission(permission, myPid, myUid)
            var result = -1
            if (checkPermission != -1) {
                val sdkInt = SDK_INT
                // The permission-to-op mapping is only used from API 23. Below that, or when the
                // permission has no op, the permission check alone decides.
                val op: String? = if (sdkInt >= 23) {
                    AppOpsCompat.Api23.permissionToOp(permission)
                } else {
                    null
                }
                if (op != null) {
                    // Without a package name, the first package sharing this UID is used. If the
                    // UID has no packages, the result is -1.
                    if (packageName == null) {
                        val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                        if (packagesForUid == null || packagesForUid.size <= 0) {
                            return result
                        }
                        packageName = packagesForUid[0]
                    }
                    val currentUid = android.os.Process.myUid()
                    val ownPackageName = context.packageName
                    var mode: Int
                    // When checking its own package, on API 29+ the op must be allowed both for
                    // the calling UID and for this UID with the op package name. Other cases note
                    // the op as a proxy.
                    if (currentUid == myUid && ObjectUtils.areEqual(ownPackageName, packageName)) {
                        if (sdkInt >= 29) {
                            val manager = AppOpsCompat.Api29.getSystemService(context)
                            mode = AppOpsCompat.Api29.checkOpNoThrow(manager, op, Binder.getCallingUid(), packageName)
                            if (mode == 0) {
                                mode = AppOpsCompat.Api29.checkOpNoThrow(
                                    manager,
                                    op,
                                    myUid,
                                    AppOpsCompat.Api29.getOpPackageName(context)
                                )
                            }
                        } else {
                            mode = AppOpsCompat.noteProxyOpNoThrow(context, op, packageName)
                        }
                    } else {
                        mode = AppOpsCompat.noteProxyOpNoThrow(context, op, packageName)
                    }
                    // Any mode other than allowed (0) is reported as -2, not -1, so callers can
                    // tell an app-op denial from a permission denial.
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
            val extras = HashMap<String, String>().apply {
                put("contentItemId", contentId)
            }

            val period = 1L
            val flexPeriod = TimeUnit.SECONDS.toMillis(5)

            val builder = f.a_2("delete_download_job")
            builder.b(period, flexPeriod)
            builder.i = true
            builder.p = JobExtras(HashMap(extras))
            builder.a().g()
        }

        @JvmStatic
        fun Context.downloadOfflineImage(dataId: String?, offlineImageUrl: String) {
            // The trailing slash makes this a directory. A null dataId still produces the file
            // name "null-offlineExtraImageURL", because a string template renders null as "null".
            val imagePath = "${filesDir.absolutePath}/offline_images/"
            val imageFileName = "$dataId-offlineExtraImageURL"

            ImageDownloadTask(
                offlineImageUrl,
                imagePath,
                imageFileName,
                OfflineImageCallback(dataId, offlineImageUrl, imagePath, imageFileName)
            ).execute()
        }

        @JvmStatic
        fun Context.dpToPx(dp: Float): Float {
            // For example, 16 dp at density 2.0 gives 32 px.
            return dp * resources.displayMetrics.density
        }

        @JvmStatic
        fun runInBackground(callback: ListCallback?) {
            Thread(androidx.activity.j_2(callback, 9)).start()
        }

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
            // The same file name is reused inside the no-backup directory by migrateWorkDatabase.
            return context.getDatabasePath("androidx.work.workdb")
        }

        @JvmStatic
        fun runInBackgroundWithId(contentId: String, callback: ListCallback?) {
            Thread(DownloadTaskRunnable(contentId, callback, 1)).start()
        }

        @JvmStatic
        fun createRetrofit(): OkHttpClient {
            return OkHttpClient.Builder().apply {
                interceptors().add(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS })
            }.build()
        }

        @JvmStatic
        fun ioScheduler(): TaskScheduler {
            return SchedulerRegistry.io
        }

        @JvmStatic
        fun handleCoroutineException(context: ExecutionContext, exception: Throwable) {
            // Invoke an exception handler from the context if present
            try {
                // The context's own handler takes precedence, and the fallback handler is used
                // only when the context has none.
                val handler = context.get(ExceptionHandler.Key)
                if (handler != null) {
                    handler.handleException(exception)
                    return
                }
            } catch (t: Throwable) {
                // handler threw an exception, wrap it together with the original one
                var merged = exception
                // If the handler rethrew the very same exception, it is passed on unwrapped,
                // because an exception cannot be added as suppressed to itself.
                if (exception !== t) {
                    merged = RuntimeException("Exception while trying to handle coroutine exception", t)
                    merged.addSuppressed(exception)
                }
                FallbackExceptionHandler.handle(context, merged)
                return
            }
            // If the handler does not exist, use the fallback handler
            FallbackExceptionHandler.handle(context, exception)
        }

        @JvmStatic
        fun isCancellableMode(mode: Int): Boolean {
            // Only modes 1 and 2 count as cancellable. Every other value returns false.
            return mode == 1 || mode == 2
        }

        @JvmStatic
        fun Context.isNetworkConnected(): Boolean {
            // A missing service or no active network both yield false.
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val network = cm?.activeNetworkInfo
            return network != null && network.isConnected
        }

        @JvmStatic
        fun Context.isTablet(): Boolean {
            // The smallest width does not change with rotation, so a device gets the same answer
            // in portrait and landscape.
            return resources.configuration.smallestScreenWidthDp >= 600
        }

        @JvmStatic
        fun String?.jsonToMap(): HashMap<String, String> {
            val returnMap = HashMap<String, String>()

            // Null or empty input is logged and gives an empty map. This method never throws for
            // bad JSON.
            if (CommonUtils.isNullOrEmpty(this)) {
                CommonUtils.logDebugException(RuntimeException("Unable to parse JSON, data is null or empty"))
            } else {
                try {
                    val obj = JSONObject(this)
                    val obj2 = obj.names()
                    for (i in 0 until obj2.length()) {
                        val key = obj2.getString(i)
                        // Nested values are stored as their JSON text, e.g. {"a":1,"b":{"c":2}}
                        // gives a = "1" and b = "{"c":2}".
                        val value = obj.get(key).toString()
                        returnMap[key] = value
                    }
                } catch (e: Exception) {
                    CommonUtils.logDebugException(RuntimeException("Unable to parse JSON into HashMap<String, String>: " + e.message))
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
            val oldDatabasePath = getWorkDatabaseFile(context)
            // Nothing happens unless a database still sits at the old path.
            if (SDK_INT >= 23 && oldDatabasePath.exists()) {
                Logger.get().debug(
                    WorkDatabasePathHelper.TAG,
                    "Migrating WorkDatabase to the no-backup directory"
                )
                val migrationPaths: Map<File, File>
                if (SDK_INT >= 23) {
                    val oldPath = getWorkDatabaseFile(context)
                    val newPath = if (SDK_INT < 23) {
                        getWorkDatabaseFile(context)
                    } else {
                        File(NoBackupPaths.getNoBackupFilesDir(context), "androidx.work.workdb")
                    }
                    // The WAL and SHM sidecar files move together with the main database file,
                    // which is added last to the map.
                    migrationPaths =
                        WorkDatabasePathHelper.SHM_WAL_PATHS.associate { current ->
                            File(oldPath.path + current) to File(newPath.path + current)
                        } + (oldPath to newPath)
                } else {
                    migrationPaths = emptyMap<File, File>()
                }
                migrationPaths.forEach { (oldPath, newPath) ->
                    if (oldPath.exists()) {
                        // An existing file at the target is replaced. It is only warned about and
                        // never merged.
                        if (newPath.exists()) {
                            Logger.get().warning(
                                WorkDatabasePathHelper.TAG,
                                "Over-writing contents of $newPath"
                            )
                        }
                        // renameTo reports failure by returning false rather than throwing. On
                        // failure the old file stays where it is, and the only trace is a log
                        // line.
                        val renamed = oldPath.renameTo(newPath)
                        val message = if (renamed) {
                            "Migrated ${oldPath}to $newPath"
                        } else {
                            "Renaming $oldPath to $newPath failed"
                        }
                        Logger.get().debug(WorkDatabasePathHelper.TAG, message)
                    }
                }
            }
        }

        @JvmStatic
        fun refreshToken(callback: TaskRunnable?): Cancellable {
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
            // The request is made on the IO scheduler and its result is also delivered there, not
            // on the main thread. Disposing the returned observer drops the callback.
            val scheduled = SubscribeOnSingle(single, IoScheduler.get()).observeOn(ioScheduler())
            val observer = Resource(
                d_2(callback, 2),
                CompareCallback(callback)
            )
            scheduled.subscribe(observer)
            return observer
        }

        @JvmStatic
        fun resume(task: DispatchTask<*>, delegate: ResultContinuation<Any?>, undispatched: Boolean) {
            // The state is read once and turned into either a failure result or a success value
            // before resuming.
            val state = task.takeState()
            val exception = task.getExceptionalResult(state)
            val result: Any? = if (exception != null) {
                ResultFactory.failure(exception)
            } else {
                task.getSuccessfulResult(state)
            }
            if (undispatched) {
                val dispatched = delegate as DispatchedResumer<Any?>
                val continuation = dispatched.continuation
                val countOrElement = dispatched.countOrElement
                val context = continuation.context
                // This installs the continuation's thread-context elements on the current thread.
                // The returned previous values are what the finally block restores.
                val oldValue = ThreadContextHelper.update(context, countOrElement)
                val undispatchedCompletion = if (oldValue !== ThreadContextHelper.NO_THREAD_ELEMENTS) {
                    androidx.databinding.a_2.L(continuation, context)
                } else {
                    null
                }
                try {
                    dispatched.continuation.resumeWith(result)
                } finally {
                    if (undispatchedCompletion != null) {
                        throw NullPointerException()
                    }
                    // the resumed continuation ran on this thread; put its context back
                    ThreadContextHelper.restore(context, oldValue)
                }
            } else {
                // Without the undispatched flag, the delegate decides which thread the
                // continuation resumes on.
                delegate.resumeWith(result)
            }
        }

        @JvmStatic
        fun AppCompatActivity?.addFragmentToContent() {
            // A null activity makes this a no-op. Each call adds a new fragment over the whole
            // window content.
            this?.supportFragmentManager?.commit {
                add(android.R.id.content, (OfflineModalFragment()))
            }
        }

        @JvmStatic
        fun createScope(context: ExecutionContext): TaskScope {
            // A context without a job gets a new one, so the scope can always be cancelled. A
            // context that already has a job is kept unchanged.
            return ScopeImpl(
                if (context.get(TaskJob.Key) == null) context.plus(CommonUtils.newJob()) else context
            )
        }

        @JvmStatic
        fun View.setSavedStateRegistryOwner(owner: SavedStateOwner?) {
            // Passing null clears the owner stored on this view.
            setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }
    }

    override fun write(output: SqlOutput, query: LimitedQuery) {
        // Outputs other than DefaultSqlOutput make this cast throw.
        val builder = (output as DefaultSqlOutput).builder
        val limit = query.getLimit()
        // A null or non-positive limit emits no LIMIT clause, and OFFSET is then dropped too
        // because it only follows LIMIT. For example, limit 10 with offset 20 writes "LIMIT 10
        // OFFSET 20".
        if (limit != null && limit > 0) {
            val offset = query.getOffset()
            builder.keyword(SqlKeyword.LIMIT)
            builder.value(limit, true)
            if (offset != null) {
                builder.keyword(SqlKeyword.OFFSET)
                builder.value(offset, true)
            }
        }
    }

    override fun create(configuration: SqliteOpenHelper.Configuration): SqliteOpenHelper {
        return FrameworkSqliteOpenHelper(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }

    override fun apply(records: RecordSet<*>): RecordView<*> {
        return RecordView(records)
    }

    override fun encode(data: ResourceHolder<AnimatedDrawable>, file: File, options: EncodeOptions): Boolean {
        val drawable = data.get()
        var success: Boolean
        try {
            // The GIF's original bytes are written unchanged. A read-only duplicate is used, so
            // the decoder's own buffer position is left alone.
            BufferUtils.toFile(drawable.state.frameLoader.decoder.getData().asReadOnlyBuffer(), file)
            success = true
        } catch (e: IOException) {
            // A failed write returns false. It is logged only when the GifEncoder tag is enabled
            // at WARN level.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            success = false
        }
        return success
    }

    override fun getEncodeStrategy(options: EncodeOptions): EncodingStrategy {
        // SOURCE matches encode, which writes the source bytes rather than re-encoding frames.
        return EncodingStrategy.SOURCE
    }
}
