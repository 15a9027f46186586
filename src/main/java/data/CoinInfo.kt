package data

import java.io.Serializable

/** What a server call returns in its "data" when it carries nothing more. */
open class BaseEntity : Serializable

/** The user's coin total. */
class CoinInfo(val coin: Int = 0) : BaseEntity()
