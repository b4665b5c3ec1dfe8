package com.jn.compose.launcher.models

data class DialogResponse(
    val dialogId: Int,
    val buttonId: Int,
    val itemSelected: Int,
    val value: ByteArray
) {
    // Override equals to account for the fact that we're comparing ByteArray
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DialogResponse

        // Arrays are compared by bytes, since a data class would compare ByteArray references.
        return dialogId == other.dialogId &&
                buttonId == other.buttonId &&
                itemSelected == other.itemSelected &&
                value.contentEquals(other.value)
    }

    // Override hashCode to account for the fact that we're including a ByteArray
    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal responses hash alike.
        var result = dialogId
        result = 31 * result + buttonId
        result = 31 * result + itemSelected
        result = 31 * result + value.contentHashCode()
        return result
    }
}
