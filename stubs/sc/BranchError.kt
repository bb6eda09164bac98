package sc

/** An error of the deep-link session. */
class BranchError(val message: String, val errorCode: Int)
