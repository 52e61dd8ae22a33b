package com.prideno.guoguo.socket;

interface IBackService {
    void print(String json);
}
