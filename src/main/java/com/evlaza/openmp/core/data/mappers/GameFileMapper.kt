/*
 * Converts game file DTOs, singly or as a list, into domain GameFile objects by copying each field
 * unchanged.
 */
package com.evlaza.openmp.core.data.mappers

import com.evlaza.openmp.core.data.model.GameFileDto
import com.evlaza.openmp.core.domain.model.GameFile

fun GameFileDto.toDomain(): GameFile = GameFile(
    name = name,
    size = size,
    path = path,
    url = url,
    gpu = gpu,
    sha256 = sha256
)

fun List<GameFileDto>.toDomain(): List<GameFile> = map { it.toDomain() }
