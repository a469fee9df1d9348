package app.model

/**
 * Something the navigator can open: a screen, with the data it shows.
 */
interface Destination
