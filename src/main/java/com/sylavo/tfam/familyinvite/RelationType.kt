package com.sylavo.tfam.familyinvite

enum class RelationType(val typeId: Int) {
  UNSELECTED(0), PARTNER(1), FATHER(2), MOTHER(3), OTHER(4);

  companion object {

    /**
     * Unknown ids throw instead of falling back to UNSELECTED; fromTypeId(5) throws.
     */
    fun fromTypeId(typeId: Int): RelationType = values().firstOrNull { it.typeId == typeId }
      ?: throw IllegalArgumentException("no such enum object for the typeId: $typeId")
  }
}
