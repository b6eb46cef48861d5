/*
 * Rewrites an MP4 file in place so that its moov atom sits ahead of mdat, first turning each co64
 * chunk-offset table it can validate inside moov into a smaller stco table. processFastStart walks
 * the top-level atoms once, keeping the ftyp and moov bytes but only the position and size of
 * mdat. It then hands the moov bytes to convertCo64ToStcoInMoov, which shrinks each co64 box and
 * calls patchParentBoxSizes to shrink the boxes enclosing it. patchMoovChunkOffsets then shifts
 * every chunk offset by the distance mdat moves, and the result is written as ftyp, moov, mdat to
 * a sibling file that replaces the input. The helpers share no state and work only on the byte
 * arrays passed between them.
 */
package com.ixtenix.qzsyxj.util

import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object Mp4FastStartUtil {

    /**
     * Describes one top-level atom: its type, its total size including the header, and where its
     * header starts in the file.
     */
    private data class Atom(val type: Int, val size: Long, val offset: Long, val data: ByteArray)

    /**
     * Box types are compared as big-endian ints read straight from the four type bytes of a box
     * header.
     */
    private const val FTYP_TYPE = 0x66747970
    private const val MOOV_TYPE = 0x6D6F6F76
    private const val MDAT_TYPE = 0x6D646174
    
    private const val CO64_TYPE = 0x636F3634
    private const val STCO_TYPE = 0x7374636F

    // 父级容器盒子类型
    private const val TRAK_TYPE = 0x7472616B
    private const val MDIA_TYPE = 0x6D646961
    private const val MINF_TYPE = 0x6D696E66
    private const val STBL_TYPE = 0x7374626C

    /**
     * Processes a MP4 file to convert 64-bit chunk offsets (co64) to 32-bit (stco) 
     * and relocate the 'moov' atom to the front of the file.
     */
    fun processFastStart(inputFile: File): Boolean {
        if (!inputFile.exists() || inputFile.length() < 100) return false

        try {
            val startTime = System.currentTimeMillis()
            
            var moovAtom: Atom? = null
            var mdatAtom: Atom? = null
            var ftypAtom: Atom? = null

            val inputStream = FileInputStream(inputFile)
            try {
                val channel = inputStream.channel
                val fileSize = channel.size()
                var currentPos = 0L

                // Each pass reads one top-level header at currentPos and then jumps ahead by the
                // atom's size, so nested boxes are never visited here; a header read shorter than
                // 8 bytes ends the walk.
                while (currentPos < fileSize) {
                    val headerBuf = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN)
                    val headerRead = channel.read(headerBuf, currentPos)
                    if (headerRead < 8) break

                    headerBuf.flip()
                    var atomSize = headerBuf.int.toLong() and 0xFFFFFFFFL
                    val atomType = headerBuf.int

                    var headerSize = 8L
                    // The 32-bit size is read as unsigned. A size of 1 means a 64-bit size follows
                    // the type in bytes 8 to 15 and the header grows to 16 bytes; a size of 0
                    // means the atom runs to the end of the file.
                    if (atomSize == 1L) {
                        atomSize = headerBuf.long
                        headerSize = 16L
                    } else if (atomSize == 0L) {
                        atomSize = fileSize - currentPos
                    }

                    // A size smaller than its own header would stall or rewind currentPos, so
                    // parsing stops at such an atom.
                    if (atomSize < headerSize) break

                    when (atomType) {
                        MOOV_TYPE -> {
                            // The whole moov, and later the whole ftyp, is loaded into memory,
                            // with its size narrowed to Int for the array length.
                            val data = ByteArray(atomSize.toInt())
                            channel.position(currentPos)
                            channel.read(ByteBuffer.wrap(data))
                            moovAtom = Atom(atomType, atomSize, currentPos, data)
                        }
                        MDAT_TYPE -> {
                            mdatAtom = Atom(atomType, atomSize, currentPos, ByteArray(0)) // Data is copied later, not kept here
                        }
                        FTYP_TYPE -> {
                            val data = ByteArray(atomSize.toInt())
                            channel.position(currentPos)
                            channel.read(ByteBuffer.wrap(data))
                            ftypAtom = Atom(atomType, atomSize, currentPos, data)
                        }
                    }

                    currentPos += atomSize
                }
            } finally {
                inputStream.close()
            }

            // Without both atoms there is nothing to reorder, so the file is left untouched and
            // false is returned.
            if (moovAtom == null || mdatAtom == null) {
                Logger.t("frag").w("Mp4FastStart - moov or mdat missing in file")
                return false
            }

            // Always process the moov data to convert co64->stco
            val (modifiedMoovData, bytesRemoved) = convertCo64ToStcoInMoov(moovAtom.data)
            
            // If everything is already perfect (moov before mdat AND already uses stco)
            if (moovAtom.offset <= mdatAtom.offset && bytesRemoved == 0L) {
                 Logger.t("frag").i("Mp4FastStart - moov is already at front and uses stco, no processing needed")
                 return true
            }

            // Calculate new offsets.
            // The new layout is: [ftyp] [modified_moov] [mdat]
            // mdat's old offset was `mdatAtom.offset`.
            // mdat's new offset will be `ftypAtom.size + modifiedMoovData.size`.
            // The shift applied to absolute offsets in moov is (mdatNewOff - mdatOldOff)
            
            val ftypSize = ftypAtom?.size ?: 0L
            // Example: a 32-byte ftyp and a converted moov of 1000 bytes put mdat at 1032. If mdat
            // used to start at 5000, offsetDelta is -3968, and a chunk recorded at 5008 is patched
            // to 1040.
            val mdatNewOffset = ftypSize + modifiedMoovData.size
            val offsetDelta = mdatNewOffset - mdatAtom.offset
            
            // 1. Update chunk offsets in the moov data
            val patchedCount = patchMoovChunkOffsets(modifiedMoovData, offsetDelta)
            
            // 2. Build new file
            val outFile = File(inputFile.parentFile, inputFile.name + ".faststart.mp4")
            
            // The new file holds only ftyp, moov and mdat, in that order; any other top-level atom
            // in the input is not written to it.
            FileOutputStream(outFile).use { fos ->
                val outChannel = fos.channel

                // 2.1 Write ftyp
                if (ftypAtom != null) {
                    outChannel.write(ByteBuffer.wrap(ftypAtom.data))
                }

                // 2.2 Write patched moov
                outChannel.write(ByteBuffer.wrap(modifiedMoovData))

                // 2.3 Copy mdat
                FileInputStream(inputFile).use { fis ->
                    val inChannel = fis.channel
                    // mdatAtom.offset points at the mdat header, so the header and the payload are
                    // copied together, mdatAtom.size bytes in all.
                    inChannel.position(mdatAtom.offset)
                    
                    var bytesLeft = mdatAtom.size
                    
                    val buffer = ByteBuffer.allocateDirect(1024 * 1024) // 1MB buffer
                    while (bytesLeft > 0) {
                        buffer.clear()
                        // Limiting the last read to bytesLeft stops the copy at the end of mdat
                        // instead of running into whatever follows it; a read of zero or less ends
                        // the loop early.
                        if (bytesLeft < buffer.capacity()) {
                            buffer.limit(bytesLeft.toInt())
                        }
                        val read = inChannel.read(buffer)
                        if (read <= 0) break
                        buffer.flip()
                        outChannel.write(buffer)
                        bytesLeft -= read
                    }
                }
            }
            
            // The input is replaced only when the new file has content. If deleting the input
            // fails, its bytes are overwritten by copying and the new file is removed. An empty
            // output falls through to return false.
            if (outFile.exists() && outFile.length() > 0) {
                if (inputFile.delete()) {
                    outFile.renameTo(inputFile)
                } else {
                    // try to copy if delete failed
                    outFile.copyTo(inputFile, overwrite = true)
                    outFile.delete()
                }
                val elapsed = System.currentTimeMillis() - startTime
                Logger.t("frag").i("Mp4FastStart complete in ${elapsed}ms! Converted co64->stco and updated FastStart for: ${inputFile.name} (${patchedCount} offsets patched)")
                return true
            }

        } catch (e: Exception) {
            // Any exception, such as an I/O error or a malformed size that breaks an array access,
            // is logged and turns into a false result.
            Logger.t("frag").e("Mp4FastStart error: ${e.message}")
        }
        return false
    }

    /**
     * 解析 moov，将所有 co64 盒转换为 stco，返回 Pair(newMoovData, sizeReduction)
     * sizeReduction = 旧 moov 总大小 - 新 moov 总大小
     */
    private fun convertCo64ToStcoInMoov(moovData: ByteArray): Pair<ByteArray, Long> {
        // Each pass works on the array left by the previous splice, so offsets found earlier are
        // never reused; totalReduction sums the bytes removed over all passes and is returned with
        // the final array.
        var currentData = moovData
        var totalReduction = 0L

        // 循环查找所有的 co64 并转换，因为长度可能会变化，重新定位很麻烦，我们这里每次扫整个 moov
        while (true) {
            val buf = ByteBuffer.wrap(currentData).order(ByteOrder.BIG_ENDIAN)
            var co64Offset = -1
            var co64Size = 0
            var numEntries = 0

            // Find a 'co64' box
            for (i in 4..currentData.size - 12) {
                // The scan stops at size - 12 so that the entry count at i + 8 can still be read.
                // A match counts only if its box size is at least 16, the box fits in the array,
                // and it can hold count eight-byte entries after its 16-byte header.
                if (buf.getInt(i) == CO64_TYPE) {
                     val size = buf.getInt(i - 4)
                     if (size >= 16 && (i - 4) + size <= currentData.size) {
                         val count = buf.getInt(i + 8) // after version(1) + flags(3)
                         if (i + 12 + count * 8 <= (i - 4) + size) {
                             co64Offset = i - 4
                             co64Size = size
                             numEntries = count
                             break
                         }
                     }
                }
            }

            if (co64Offset == -1) {
                return Pair(currentData, totalReduction)
            }

            // Calculate reduction: old co64 size -> new size (16 + numEntries * 4)
            val newSize = 16 + numEntries * 4
            // Example: a co64 with 3 entries is 16 + 24 = 40 bytes, while the stco that replaces
            // it is 16 + 12 = 28 bytes, so reduction is 12.
            val reduction = co64Size - newSize

            // Build new stco
            val newStcoData = ByteArray(newSize)
            val newBuf = ByteBuffer.wrap(newStcoData).order(ByteOrder.BIG_ENDIAN)
            newBuf.putInt(newSize) // Size
            newBuf.putInt(STCO_TYPE) // 'stco'
            newBuf.putInt(0) // Version & Flags
            newBuf.putInt(numEntries) // Entry count
            
            // Extract old 64-bit offsets, convert to 32-bit
            val base = co64Offset + 16
            for (i in 0 until numEntries) {
                val oldOffset = buf.getLong(base + i * 8)
                // Truncated to the lower 32 bits
                newBuf.putInt(oldOffset.toInt())
            }

            // Rebuild moov
            val finalMoov = ByteArray(currentData.size - reduction)
            // The three copies splice the stco into the gap: bytes before the box stay in place,
            // and everything after it moves back by reduction.
            System.arraycopy(currentData, 0, finalMoov, 0, co64Offset) // Part before co64
            System.arraycopy(newStcoData, 0, finalMoov, co64Offset, newSize) // New stco
            val afterCo64Offset = co64Offset + co64Size
            System.arraycopy(currentData, afterCo64Offset, finalMoov, co64Offset + newSize, currentData.size - afterCo64Offset) // Part after co64

            // 修复所有父级盒子的 size 字段。
            // 使用 patchParentBoxSizes 从全局上找到所有包含 co64 的父容器并修改 size。
            patchParentBoxSizes(finalMoov, co64Offset, reduction)

            totalReduction += reduction
            currentData = finalMoov
        }
    }

    // 扫描包含 targetPos 的各级父盒子，将其 size 字段减去 sizeDiff
    private fun patchParentBoxSizes(data: ByteArray, targetPos: Int, sizeDiff: Int) {
        // Any position whose four bytes equal a container type is read as a box header, and the
        // size four bytes before it is reduced when that box starts at or before targetPos and
        // ends at or after it. Sizes still hold their pre-shrink values when this runs, so each
        // comparison uses the box's old extent.
        val buf = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)
        // 为了找到这些包含 targetPos 的结构体大小
        val containers = intArrayOf(MOOV_TYPE, TRAK_TYPE, MDIA_TYPE, MINF_TYPE, STBL_TYPE)
        
        for (i in 0..data.size - 8) {
            val type = buf.getInt(i)
            if (type in containers && i >= 4) {
                val boxStart = i - 4
                val boxSize = buf.getInt(boxStart)
                // 如果这个盒子包裹了我们即将要变化的部分 (targetPos)
                if (boxStart <= targetPos && boxStart + boxSize >= targetPos) {
                    buf.putInt(boxStart, boxSize - sizeDiff)
                }
            }
        }
    }

    // 更新 moov 内部的所有 chunk 文件偏移（支持 stco 和 co64），返回修改的偏移数量
    private fun patchMoovChunkOffsets(moovData: ByteArray, shiftOffset: Long): Int {
        var patchedCount = 0
        // Offsets are shifted in place inside moovData, so the caller's array is the one later
        // written out. co64 entries are shifted as 64-bit values; stco entries are read as
        // unsigned, shifted, and stored back as the low 32 bits.
        val buf = ByteBuffer.wrap(moovData).order(ByteOrder.BIG_ENDIAN)
        for (i in 0..moovData.size - 8) {
            val type = buf.getInt(i)
            if (type == CO64_TYPE && i >= 4) {
                val size = buf.getInt(i - 4)
                // Boxes whose size is under 16, that run past the array, or that cannot hold
                // numEntries entries are skipped, using the same checks as the converter.
                if (size < 16 || (i - 4) + size > moovData.size) continue
                
                val numEntries = buf.getInt(i + 8)
                // entry size is 8 bytes for co64
                if (i + 12 + numEntries * 8 > (i - 4) + size) continue
                
                val baseOffset = i + 12
                for (j in 0 until numEntries) {
                    val originalOffset = buf.getLong(baseOffset + j * 8)
                    buf.putLong(baseOffset + j * 8, originalOffset + shiftOffset)
                    patchedCount++
                }
            } else if (type == STCO_TYPE && i >= 4) {
                val size = buf.getInt(i - 4)
                if (size < 16 || (i - 4) + size > moovData.size) continue
                
                val numEntries = buf.getInt(i + 8)
                // entry size is 4 bytes for stco
                if (i + 12 + numEntries * 4 > (i - 4) + size) continue
                
                val baseOffset = i + 12
                for (j in 0 until numEntries) {
                    val originalOffset = buf.getInt(baseOffset + j * 4).toLong() and 0xFFFFFFFFL
                    buf.putInt(baseOffset + j * 4, (originalOffset + shiftOffset).toInt())
                    patchedCount++
                }
            }
        }
        return patchedCount
    }


}
