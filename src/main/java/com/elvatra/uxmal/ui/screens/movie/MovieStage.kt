/*
 * Names the three stages MovieScreen switches between: lock, form, movie.
 */
package com.elvatra.uxmal.ui.screens.movie

enum class MovieStage { Lock, Form, Movie }
