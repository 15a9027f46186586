/*
 * When ARouter injects GameRewardActivity, "stage" keeps its current value if the extra is absent,
 * while a missing "checkAnswer" extra fails the non-null cast and throws.
 */
package com.zm.gameproverb.ui.game

import com.alibaba.android.arouter.facade.template.ISyringe
import com.zm.gameproverb.data.CheckAnswer

/** Fills GameRewardActivity's @Autowired fields from its intent; ARouter finds it by this name. */
class `GameRewardActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        with(target as GameRewardActivity) {
            stage = intent.getIntExtra("stage", stage)
            checkAnswer = intent.getSerializableExtra("checkAnswer") as CheckAnswer
        }
    }
}
