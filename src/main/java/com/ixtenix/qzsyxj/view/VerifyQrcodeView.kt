/*
 * Shows a small verification QR image with a bold stroked caption, and picks a background frame
 * for it from one of three states based on whether a watermark view exists and on two stored
 * preference modes. The view starts hidden. updateStatus sets visibility and state,
 * setQrcodeBitmap swaps the image and forces an immediate measure and layout, and updateRotation
 * animates the view into a corner of its parent that matches the rotation angle. When no image is
 * supplied, a QR code for the default verify URL is generated and kept in a companion cache shared
 * by all instances. Generation tries ZXing through reflection and falls back to a built-in encoder
 * that draws versions 1 to 5 onto a Canvas.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.setTextSizeDp
import com.ixtenix.qzsyxj.util.Preferences

/**
 * 验证二维码 View
 * 
 * 功能：
 * 1. 显示验真二维码
 * 2. 根据水印渲染结果显示不同状态的背景图
 * 3. 支持旋转角度同步
 * 4. 支持二维码 Bitmap 更新
 */
class VerifyQrcodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The cached bitmap lives in the companion, so every instance of the view reuses one generated
     * image until it is recycled.
     */
    companion object {
        /**
         * 默认二维码验证 URL
         */
        const val DEFAULT_VERIFY_URL = "https://verify.example/qrcode/verify"
        
        /**
         * 缓存的默认二维码 Bitmap
         */
        @Volatile
        private var cachedDefaultQrBitmap: Bitmap? = null

        // 状态常量
        const val STATE_FAILED = 0   // 验证失败（无水印）
        const val STATE_WARNING = 1  // 存在风险
        /**
         * currentState only ever holds one of these three values.
         */
        const val STATE_SUCCESS = 2  // 正常
    }

    /** 二维码图片 */
    private val qrcodeIv: ImageView
    /**
     * Caption under the image, drawn white with a black stroke.
     */
    private val qrcodeTv: StrokeTextView

    /** 当前状态 */
    var currentState: Int = STATE_FAILED
        /**
         * Only updateStatus changes the state after construction.
         */
        private set
    
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        clipChildren = false
        clipToPadding = false
        // Stays GONE until updateStatus is called with isEnabled true.
        visibility = View.GONE // 默认不显示，需要手动启用
        
        // 二维码容器（固定背景图尺寸）
        val qrImgSize = context.dpToPx(65)
        // The 65dp square holds the state frame as its background, and the 12dp padding keeps the
        // QR image inside that frame.
        val qrcodeView = ImageView(context)
        qrcodeView.apply {
            layoutParams = LayoutParams(qrImgSize, qrImgSize)
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setBackgroundResource(R.mipmap.qrcode_verify_failed)
            // 使用缓存的默认二维码
            val defaultBitmap = getDefaultQrBitmap()
            if (defaultBitmap != null) {
                setImageBitmap(defaultBitmap)
            } else {
                setImageResource(R.mipmap.qrcode_demo_icon)
            }
            val padding = context.dpToPx(12)
            setPadding(padding, padding, padding, padding)
        }
        qrcodeIv = qrcodeView
        addView(qrcodeIv)
        
        // 提示文字（黑色描边 + 白色字体）
        val tvLayout = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = context.dpToPx(2)
        }
        qrcodeTv = StrokeTextView(context).apply {
            layoutParams = tvLayout
            text = "验真导航"
            setTextColor(Color.WHITE)
            setTextSizeDp(11f)
            strokeColor = Color.BLACK  // 黑色描边
            strokeWidthPx = context.dpToPx(2).toFloat()  // 描边宽度
            setTypeface(Typeface.DEFAULT_BOLD)
            gravity = Gravity.CENTER
        }
        addView(qrcodeTv)
    }
    
    /**
     * 获取默认二维码 Bitmap（同步生成并缓存）
     * @return 默认二维码的 Bitmap，如果生成失败返回 null
     */
    private fun getDefaultQrBitmap(): Bitmap? {
        // The volatile field is read once into a local so that the check and the return use the
        // same reference.
        val cached = cachedDefaultQrBitmap
        if (cached != null && !cached.isRecycled) {
            return cached
        }
        // 同步生成默认二维码
        val bitmap = generateQRCode(DEFAULT_VERIFY_URL, context.dpToPx(180))
        // A failed generation is not cached, so the next call tries again.
        if (bitmap != null) {
            cachedDefaultQrBitmap = bitmap
        }
        return bitmap
    }

    /**
     * 根据水印渲染结果更新状态
     * 
     * @param currentWatermarkView 当前水印视图，可为 null 表示无水印
     * @param isEnabled 是否启用验证二维码
     */
    fun updateStatus(currentWatermarkView: View?, isEnabled: Boolean = true) {
        // 根据是否启用设置可见性
        visibility = if (isEnabled) View.VISIBLE else View.GONE
        
        // Visibility is set first, and a disabled view is always marked failed, whatever the
        // watermark is. Example: enabled, watermark present, timeMode 0 and localMode 1 gives
        // STATE_WARNING.
        if (!isEnabled || currentWatermarkView == null) {
            // 未启用或验证失败（无水印）
            currentState = STATE_FAILED
            qrcodeIv.setBackgroundResource(R.mipmap.qrcode_verify_failed)
        } else {
            // 检查是否有风险（时间模式或定位模式）
            val timeMode = Preferences.getTimeMode(context)
            val localMode = Preferences.getLocalMode(context)
            
            // Only the value 1 counts as a risk; any other stored value is treated as normal.
            val hasTimeRisk = timeMode == 1
            val hasLocationRisk = localMode == 1
            
            if (hasTimeRisk || hasLocationRisk) {
                // 存在风险
                currentState = STATE_WARNING
                qrcodeIv.setBackgroundResource(R.mipmap.qrcode_verify_warning)
            } else {
                // 正常
                currentState = STATE_SUCCESS
                qrcodeIv.setBackgroundResource(R.mipmap.qrcode_verify_success)
            }
        }
    }

    /**
     * 重置二维码为默认状态
     */
    fun resetToDefaultQrcode() {
        // Passing null sends setQrcodeBitmap down its default-image branch.
        setQrcodeBitmap(null)
    }
    
    /**
     * 设置二维码 Bitmap
     * 
     * @param bitmap 二维码 Bitmap，为 null 表示恢复默认图标
     */
    fun setQrcodeBitmap(bitmap: Bitmap?) {
        // A recycled bitmap is treated like null, so the default image is shown instead.
        if (bitmap != null && !bitmap.isRecycled) {
            qrcodeIv.setImageBitmap(bitmap)
        } else {
            // 恢复默认图标
            val defaultBitmap = getDefaultQrBitmap()
            if (defaultBitmap != null) {
                qrcodeIv.setImageBitmap(defaultBitmap)
            } else {
                qrcodeIv.setImageResource(R.mipmap.qrcode_demo_icon)
            }
        }
        
        // 按当前尺寸重新测量和布局
        try {
            // 优先使用测量尺寸，其次实际尺寸，都无效时使用 200
            val fixedWidth = measuredWidth.takeIf { it > 0 } ?: width.takeIf { it > 0 } ?: 200
            val fixedHeight = measuredHeight.takeIf { it > 0 } ?: height.takeIf { it > 0 } ?: 200
            
            measure(
                MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY)
            )
            // Keeps the current left and top and only resizes; any exception from measure or
            // layout is swallowed.
            layout(left, top, left + fixedWidth, top + fixedHeight)
            
            // 强制重绘
            invalidate()
        } catch (e: Exception) {
            // 布局调用失败时忽略
        }
    }

    /**
     * 更新位置和角度（自动跟随父容器）
     * 
     * @param angle 旋转角度
     * @param parentWidth 主容器宽度，<= 0 时取父 View 宽度
     * @param parentHeight 主容器高度，<= 0 时取父 View 高度
     */
    fun updateRotation(angle: Float, parentWidth: Int = 0, parentHeight: Int = 0) {
        // container is null when the parent is missing or is not a View.
        val container = parent as? View
        // 使用传入的容器尺寸，若无传入则从布局获取
        val containerWidth = when {
            parentWidth > 0 -> parentWidth
            container != null -> container.width
            else -> 0
        }
        val containerHeight = when {
            parentHeight > 0 -> parentHeight
            container != null -> container.height
            else -> 0
        }
        
        // If either size is still 0, the call is re-posted for the next animation frame, and it
        // repeats each frame until the container has a size.
        if (containerWidth > 0 && containerHeight > 0) {
            val padding = context.dpToPx(12).toFloat()
            
            // 使用当前宽高，未布局时使用默认值
            val imgWidth = if (width > 0) width else context.dpToPx(60)
            val imgHeight = if (height > 0) height else context.dpToPx(70)
            
            // 根据旋转角度计算位置
            val (targetX, targetY) = when (angle.toInt()) {
                0 -> {
                    // 右上角
                    Pair(containerWidth - imgWidth - padding, padding)
                }
                90 -> {
                    // 右下角
                    Pair(containerWidth - imgWidth - padding, containerHeight - imgHeight - padding)
                }
                180 -> {
                    // 左下角
                    Pair(padding, containerHeight - imgHeight - padding)
                }
                270 -> {
                    // 左上角
                    Pair(padding, padding)
                }
                else -> {
                    // 默认右上角
                    Pair(containerWidth - imgWidth - padding, padding)
                }
            }
            
            // 设置位置、角度，并添加平滑动画
            animate()
                .x(targetX)
                .y(targetY)
                .rotation(angle)
                .setDuration(200)
                .start()
        } else {
            // 尺寸无效，延迟重试
            postOnAnimation { 
                updateRotation(angle, parentWidth, parentHeight) 
            }
        }
    }
    
    /**
     * 生成二维码 Bitmap
     * 
     * 使用反射调用 ZXing（避免直接依赖）。
     * 若 ZXing 不可用，则回退到内置的纯 Kotlin 编码器。
     * 
     * @param content 二维码内容（验证URL）
     * @param size 二维码尺寸（像素）
     * @return 二维码 Bitmap，如果生成失败返回 null
     */
    fun generateQRCode(content: String, size: Int = 300): Bitmap? {
        // Blank content or a non-positive size returns null without trying either encoder.
        if (content.isBlank() || size <= 0) return null
        
        // Any Throwable, including a missing ZXing class or a failed encode, drops to the built-in
        // encoder.
        return try {
            // 使用反射调用 ZXing（避免直接依赖）
            val qrCodeWriterClass = Class.forName("com.google.zxing.qrcode.QRCodeWriter")
            val barcodeFormatClass = Class.forName("com.google.zxing.BarcodeFormat")
            val encodeHintTypeClass = Class.forName("com.google.zxing.EncodeHintType")
            val errorCorrectionLevelClass = Class.forName("com.google.zxing.qrcode.decoder.ErrorCorrectionLevel")
            
            val writer = qrCodeWriterClass.getDeclaredConstructor().newInstance()
            val qrCodeFormat = java.lang.Enum.valueOf(barcodeFormatClass as Class<out Enum<*>>, "QR_CODE")
            
            // 创建编码提示
            val hints = hashMapOf<Any, Any>()
            // Hints ask for UTF-8 text, a margin of 0 (no quiet zone) and the lowest
            // error-correction level.
            val characterSet = java.lang.Enum.valueOf(encodeHintTypeClass as Class<out Enum<*>>, "CHARACTER_SET")
            hints[characterSet] = "UTF-8"
            val margin = java.lang.Enum.valueOf(encodeHintTypeClass, "MARGIN")
            hints[margin] = 0 // 无边距
            val errorCorrection = java.lang.Enum.valueOf(encodeHintTypeClass, "ERROR_CORRECTION")
            // ZXing ErrorCorrectionLevel: L=7%, M=15%, Q=25%, H=30%
            val errorLevel = java.lang.Enum.valueOf(errorCorrectionLevelClass as Class<out Enum<*>>, "L")
            hints[errorCorrection] = errorLevel

            // 生成二维码
            val encodeMethod = qrCodeWriterClass.getMethod(
                "encode",
                String::class.java,
                barcodeFormatClass,
                Int::class.java,
                Int::class.java,
                Map::class.java
            )

            // Asks for a size x size matrix; the real width and height are then read back from the
            // matrix rather than assumed.
            val bitMatrix = encodeMethod.invoke(writer, content, qrCodeFormat, size, size, hints)
            
            // 将 BitMatrix 转换为 Bitmap
            val getWidthMethod = bitMatrix!!.javaClass.getMethod("getWidth")
            val getHeightMethod = bitMatrix.javaClass.getMethod("getHeight")
            val getMethod = bitMatrix.javaClass.getMethod("get", Int::class.java, Int::class.java)
            
            val width2 = getWidthMethod.invoke(bitMatrix) as Int
            val height2 = getHeightMethod.invoke(bitMatrix) as Int
            
            val pixels = IntArray(width2 * height2)
            for (y in 0 until height2) {
                val offset = y * width2
                for (x in 0 until width2) {
                    val bitValue = getMethod.invoke(bitMatrix, x, y) as Boolean
                    // Each true cell becomes opaque black and each false cell opaque white.
                    pixels[offset + x] = if (bitValue) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
                }
            }

            Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888).apply {
                setPixels(pixels, 0, width2, 0, 0, width2, height2)
            }
        } catch (t: Throwable) {
            // ZXing 不可用时，使用内置的纯 Kotlin QRCode 编码器
            SimpleQRCodeEncoder.createQRCodeBitmap(content, size)
        }
    }

    /**
     * 简单二维码编码器（ZXing 库不可用时使用）
     * 
     * 实现了 QR Code 版本 1-5（21x21 到 37x37 模块）的编码，
     * 包含数据编码、Reed-Solomon 纠错、格式化区域填充。
     * 使用 UTF-8 字节模式编码内容。
     */
    private object SimpleQRCodeEncoder {

        // GF(256) 伽罗华域定义
        private val gfExp: IntArray
        /**
         * gfExp maps an exponent to a field element, and gfLog maps it back.
         */
        private val gfLog: IntArray

        /**
         * Builds the tables by doubling x and reducing it with the field polynomial when it
         * reaches 8 bits. gfLog[0] stays unset, which is why gfMul guards zero, and gfExp[255]
         * wraps back to 1.
         */
        init {
            gfExp = IntArray(256)
            gfLog = IntArray(256)
            var x = 1
            for (i in 0 until 255) {
                gfExp[i] = x
                gfLog[x] = i
                x = x shl 1
                if (x >= 256) x = x xor 0x11D
            }
            gfExp[255] = gfExp[0]
        }

        /**
         * Lets the version table below be destructured into four values.
         */
        private data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)

        /**
         * Multiplies by adding logarithms mod 255. Example: gfMul(2, 2) gives log 1 + log 1 = 2,
         * and gfExp[2] = 4.
         */
        private fun gfMul(a: Int, b: Int): Int {
            if (a == 0 || b == 0) return 0
            return gfExp[(gfLog[a] + gfLog[b]) % 255]
        }

        /**
         * Multiplies out (x + gfExp[i]) for i in 0 until eccCount, with addition as xor, giving
         * eccCount + 1 coefficients that lead with 1.
         */
        private fun rsPoly(eccCount: Int): IntArray {
            var poly = intArrayOf(1)
            for (i in 0 until eccCount) {
                val newPoly = IntArray(poly.size + 1)
                for (j in poly.indices) {
                    newPoly[j] = newPoly[j] xor poly[j]
                    newPoly[j + 1] = newPoly[j + 1] xor gfMul(poly[j], gfExp[i])
                }
                poly = newPoly
            }
            return poly
        }

        /**
         * Polynomial long division: data is shifted up by eccCount and divided by the generator.
         * Because poly[0] is 1, each step clears result[i], and the remainder left at the end is
         * the ECC.
         */
        private fun rsEncode(data: IntArray, eccCount: Int): IntArray {
            val poly = rsPoly(eccCount)
            val result = IntArray(data.size + eccCount)
            System.arraycopy(data, 0, result, 0, data.size)

            for (i in data.indices) {
                val coef = result[i]
                if (coef != 0) {
                    for (j in poly.indices) {
                        result[i + j] = result[i + j] xor gfMul(poly[j], coef)
                    }
                }
            }
            val ecc = IntArray(eccCount)
            System.arraycopy(result, data.size, ecc, 0, eccCount)
            return ecc
        }

        fun createQRCodeBitmap(content: String, size: Int = 300, fgColor: Int = 0xFF000000.toInt(), bgColor: Int = 0xFFFFFFFF.toInt()): Bitmap? {
            val dataBytes = content.toByteArray(Charsets.UTF_8)
            // Empty content yields null.
            if (dataBytes.isEmpty()) return null

            // Chooses the smallest version whose data codewords fit 4 mode bits, an 8-bit length
            // and the bytes. Example: 17 bytes need 4+8+136 = 148 bits, which is at most 19*8 =
            // 152, so version 1 is used.
            val (version, totalDataCW, totalECCW, alignPos) = when {
                dataBytes.size <= 17 -> Quad(1, 19, 7, intArrayOf())
                dataBytes.size <= 32 -> Quad(2, 34, 10, intArrayOf(6, 18))
                dataBytes.size <= 53 -> Quad(3, 55, 15, intArrayOf(6, 22))
                dataBytes.size <= 78 -> Quad(4, 80, 20, intArrayOf(6, 26))
                else -> Quad(5, 108, 26, intArrayOf(6, 30))
            }

            // Version 1 is 21 modules and version 5 is 37. A value of -1 marks a free cell that
            // data placement may fill.
            val moduleCount = 17 + 4 * version
            val modules = Array(moduleCount) { IntArray(moduleCount) { -1 } }

            // 1. 寻像图案
            fun drawFinder(bRow: Int, bCol: Int) {
                // Draws the 7x7 finder (dark ring, light ring, dark 3x3 core) plus a one-cell
                // light separator at offsets -1 and 7, clipped to the grid.
                for (dr in -1..7) for (dc in -1..7) {
                    val r = bRow + dr; val c = bCol + dc
                    if (r in 0 until moduleCount && c in 0 until moduleCount) {
                        modules[r][c] = when {
                            dr in 0..6 && (dc == 0 || dc == 6) -> 1
                            dc in 0..6 && (dr == 0 || dr == 6) -> 1
                            dr in 2..4 && dc in 2..4 -> 1
                            else -> 0
                        }
                    }
                }
            }
            // Places finders at the top-left, top-right and bottom-left corners.
            drawFinder(0, 0)
            drawFinder(0, moduleCount - 7)
            drawFinder(moduleCount - 7, 0)

            // 2. 对齐图案
            for (r in alignPos) for (c in alignPos) {
                // Skips centres that are already taken. For version 2 at (6,18), only (18,18) is
                // free, because the other three overlap finders. Version 1 has no positions.
                if (modules[r][c] == -1) {
                    for (dr in -2..2) for (dc in -2..2) {
                        // Cells at Chebyshev distance 0 or 2 are dark and distance 1 is light,
                        // giving a dark centre, a light ring and a dark border.
                        modules[r + dr][c + dc] = if (maxOf(kotlin.math.abs(dr), kotlin.math.abs(dc)) != 1) 1 else 0
                    }
                }
            }

            // 3. 定时图案
            for (i in 8 until moduleCount - 8) {
                // Timing cells in row 6 and column 6 alternate, dark on even indexes, and are only
                // written where still free.
                if (modules[6][i] == -1) modules[6][i] = if (i % 2 == 0) 1 else 0
                if (modules[i][6] == -1) modules[i][6] = if (i % 2 == 0) 1 else 0
            }
            // Fixed dark module beside the bottom-left finder, set before placement so data skips
            // it.
            modules[moduleCount - 8][8] = 1

            // 4. 格式化区域占位
            for (i in 0..8) {
                // Reserves the format cells with 0 so zigzag placement skips them; step 7
                // overwrites them.
                if (modules[8][i] == -1) modules[8][i] = 0
                if (modules[i][8] == -1) modules[i][8] = 0
                if (i < 8 && modules[8][moduleCount - 1 - i] == -1) modules[8][moduleCount - 1 - i] = 0
                if (i < 8 && modules[moduleCount - 1 - i][8] == -1) modules[moduleCount - 1 - i][8] = 0
            }

            // 5. 构建数据码字
            val bits = mutableListOf<Int>()
            // Mode indicator 4, then an 8-bit length, since every version here is below 10.
            addBits(bits, 4, 4) // 字节模式
            addBits(bits, dataBytes.size, if (version < 10) 8 else 16)
            for (b in dataBytes) addBits(bits, b.toInt() and 0xFF, 8)
            // Terminator of up to 4 zeros, then zero padding to a byte boundary, then alternating
            // 0xEC/0x11 fillers. Example: "abc" in version 1 gives 36+4 = 40 bits, then 14 filler
            // bytes to reach 152.
            addBits(bits, 0, minOf(4, totalDataCW * 8 - bits.size))
            while (bits.size % 8 != 0) bits.add(0)
            var pad = 0
            while (bits.size < totalDataCW * 8) { addBits(bits, if (pad == 0) 0xEC else 0x11, 8); pad = pad xor 1 }

            // Packs each group of 8 bits into a codeword, most significant bit first.
            val dataWords = IntArray(totalDataCW) { i ->
                var b2 = 0; for (k in 0 until 8) b2 = (b2 shl 1) or bits[i * 8 + k]; b2
            }

            // ECC is computed over all data codewords as a single block and appended after them.
            val eccWords = rsEncode(dataWords, totalECCW)
            val allWords = dataWords + eccWords

            // 6. 放置数据（之字形）
            var bitIdx = 0; val totalDataBits = allWords.size * 8
            // Walks column pairs from right to left, switching between upward and downward on each
            // pair.
            var col = moduleCount - 1; var upward = true
            while (col > 0) {
                // From column 6 onward the pairs become (5,4), (3,2) and (1,0), and the loop ends
                // once col drops below 1.
                if (col == 6) col-- // 跳过定时列
                val c1 = col; val c2 = col - 1
                val rows = if (upward) (moduleCount - 1 downTo 0) else (0 until moduleCount)
                for (r in rows) for (c in intArrayOf(c1, c2)) {
                    if (modules[r][c] == -1) {
                        // Free cells left after all codewords are used get 0.
                        val bit = if (bitIdx < totalDataBits) {
                            val b3 = allWords[bitIdx / 8]
                            val b4 = (b3 shr (7 - bitIdx % 8)) and 1
                            bitIdx++; b4
                        } else 0
                        // Each placed bit is flipped where (r + c) is even, a checkerboard mask.
                        modules[r][c] = bit xor if ((r + c) % 2 == 0) 1 else 0
                    }
                }
                upward = !upward; col -= 2
            }

            // 7. 格式化区域
            val formatInfo = intArrayOf(1,1,1,0,1,1,1,1,1,0,0,0,1,0,0)
            var fi = 0
            // Row 8 gets the first 8 values, skipping column 6. Their copies go up column 8 from
            // the bottom for fi < 7, and fi 7 goes to row 8 at moduleCount - 8.
            for (i in 0..8) { if (i != 6) { modules[8][i] = formatInfo[fi]; if (fi < 7) modules[moduleCount-1-fi][8] = formatInfo[fi] else modules[8][moduleCount-15+fi] = formatInfo[fi]; fi++ } }
            // Column 8 rows 7 to 0, skipping row 6, take values 8 to 14, with copies in the last 7
            // columns of row 8.
            for (i in 7 downTo 0) { if (i != 6) { modules[i][8] = formatInfo[fi]; modules[8][moduleCount-15+fi] = formatInfo[fi]; fi++ } }

            // 8. 绘制
            val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val cv = Canvas(bmp); cv.drawColor(bgColor)
            val p = Paint().apply { color = fgColor; isAntiAlias = false }
            // Module size is fractional. Example: 300 px over 21 modules is about 14.29 px, and
            // anti-aliasing is off so edges stay hard.
            val cs = size.toFloat() / moduleCount
            for (r in 0 until moduleCount) for (c in 0 until moduleCount) {
                if (modules[r][c] == 1) cv.drawRect(c * cs, r * cs, (c + 1) * cs, (r + 1) * cs, p)
            }
            return bmp
        }

        /**
         * Appends the low len bits of value, highest first; a len of 0 or less appends nothing.
         */
        private fun addBits(bitBuf: MutableList<Int>, value: Int, len: Int) {
            for (i in len - 1 downTo 0) bitBuf.add((value shr i) and 1)
        }
    }
}
