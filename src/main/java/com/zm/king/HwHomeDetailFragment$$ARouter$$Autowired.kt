/*
 * ARouter's injector for HwHomeDetailFragment. inject() receives the fragment and reads the int
 * "type" from its arguments into the fragment's type field.
 */
package com.zm.king

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HwHomeDetailFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService:SerializationService? = null

    override fun inject(target: Any) {
        // Fetched on every inject call. It is not used for the Int field `type`.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        with(target as HwHomeDetailFragment) {
            // The current field value is the default when the "type" key is absent. Missing
            // arguments throw here.
            type = this.arguments!!.getInt(
                "type",this.type)
        }
    }
}
