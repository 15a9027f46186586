/*
 * Plays the game's sounds from one shared instance. Each effect gets its own MediaPlayer, which
 * frees itself when done, while one looping background player lives from setup() to release().
 */
package com.zm.gameproverb.utils

import android.content.Context
import android.media.MediaPlayer
import com.zm.common.Kue
import com.zm.gameproverb.R

/** The game's sounds: short effects, and background music that is set up, paused, resumed and released. */
class AudioPlayManager private constructor() {
    private var music: MediaPlayer? = null

    private fun playSound(res: Int) {
        MediaPlayer.create(Kue.kue.context, res)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    fun playClickSound() = playSound(R.raw.click)

    fun playRewardSound() = playSound(R.raw.reward)

    fun setup(context: Context?) {
        // Releasing first keeps at most one background player. A null context or a failed create
        // leaves none, and then play() does nothing.
        release()
        music = context?.let { MediaPlayer.create(it, R.raw.bg_music) }?.apply { isLooping = true }
    }

    fun play() = music?.start()

    fun pause() {
        if (music?.isPlaying == true) music?.pause()
    }

    fun resume() = play()

    fun release() {
        music?.release()
        music = null
    }

    companion object {
        private val instance = AudioPlayManager()

        fun getInstance() = instance
    }
}
