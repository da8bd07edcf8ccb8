package com.symeno.player.data;

/** Estado de carga del repositorio. */
public enum LoadState { EMPTY, LOADING, READY, ERROR }
